// Stand-in for the ad service's banner view, which can't be had here: no network and no real
// ads. A load shows a plain "Ad" label in the banner's place.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		TextView label = new TextView(getContext());
		label.setText("Ad");
		label.setGravity(Gravity.CENTER);
		removeAllViews();
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Nothing runs here. */
	public void resume() {
	}

	/** Nothing runs here. */
	public void pause() {
	}

	/** The banner is emptied. */
	public void destroy() {
		removeAllViews();
	}
}
