// Stand-in for the ad service's native ad, which can't be had here: no network and no real ads.
// The ad is made from what its loader was given: the app's label and icon as headline and icon,
// the ad unit id as body; it has no call to action, advertiser, rating, store, price or video.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {
	private final String headline;
	private final String body;
	private final Image icon;
	private final VideoController videoController = new VideoController();

	public UnifiedNativeAd(Context context, String adUnitId) {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo app = context.getApplicationInfo();
		headline = app.loadLabel(packageManager).toString();
		body = adUnitId;
		icon = new Image(app.loadIcon(packageManager));
	}

	/** Headline. */
	public String a() {
		return headline;
	}

	/** Body. */
	public String c() {
		return body;
	}

	/** Icon. */
	public Image d() {
		return icon;
	}

	/** Call to action. */
	public String e() {
		return null;
	}

	/** Advertiser. */
	public String f() {
		return null;
	}

	/** Star rating. */
	public Double g() {
		return null;
	}

	/** Store. */
	public String h() {
		return null;
	}

	/** Price. */
	public String i() {
		return null;
	}

	public VideoController j() {
		return videoController;
	}

	/** Destroy: nothing is held. */
	public void p() {
	}

	public interface OnUnifiedNativeAdLoadedListener {
		void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
	}

	public static class Image {
		private final Drawable drawable;

		Image(Drawable drawable) {
			this.drawable = drawable;
		}

		/** The drawable. */
		public Drawable a() {
			return drawable;
		}
	}
}
