// Stand-in for the ad service's load listener, which can't be had here; the stand-in loads never
// fail.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdFailedToLoad(int errorCode) {
	}
}
