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

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
	}

	/** Loads an ad. */
	public void a(AdRequest request) {
		loaded = true;
	}

	/** Whether an ad is loaded and not shown yet. */
	public boolean c() {
		return loaded;
	}

	/** Shows the loaded ad once. */
	public void f() {
		loaded = false;
		new AlertDialog.Builder(context).setMessage("Ad").setPositiveButton("Close", null).show();
	}
}
