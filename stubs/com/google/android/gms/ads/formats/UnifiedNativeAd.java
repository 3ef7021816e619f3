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
		// The icon is never null here, while library ads may lack one.
		icon = new Image(app.loadIcon(packageManager));
	}

	public String getHeadline() {
		return headline;
	}

	public String getBody() {
		return body;
	}

	public Image getIcon() {
		return icon;
	}

	public String getCallToAction() {
		return null;
	}

	public String getAdvertiser() {
		return null;
	}

	public Double getStarRating() {
		return null;
	}

	public String getStore() {
		return null;
	}

	public String getPrice() {
		return null;
	}

	public VideoController getVideoController() {
		return videoController;
	}

	/** Nothing is held. */
	public void destroy() {
	}

	public interface OnUnifiedNativeAdLoadedListener {
		void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
	}

	public static class Image {
		private final Drawable drawable;

		Image(Drawable drawable) {
			this.drawable = drawable;
		}

		public Drawable getDrawable() {
			return drawable;
		}
	}
}
