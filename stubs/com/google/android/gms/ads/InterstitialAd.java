// Stand-in for the ad service's full-screen ad, which can't be had here: no network and no real
// ads. A load succeeds at once, and showing the ad opens a plain "Ad" dialog.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
	private final Context context;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	/**
	 * The id is ignored here, while the library requires one before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	/** Whether an ad is loaded and not shown yet. */
	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded ad once. */
	public void show() {
		loaded = false;
		new AlertDialog.Builder(context).setMessage("Ad").setPositiveButton("Close", null).show();
	}
}
