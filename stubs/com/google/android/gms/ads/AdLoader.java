// Stand-in for the ad service's native ad loader, which can't be had here: no network and no real
// ads. A load hands the listener at once an ad made from what the builder was given.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
	private final Builder builder;

	private AdLoader(Builder builder) {
		this.builder = builder;
	}

	public void loadAd(AdRequest request) {
		builder.listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(builder.context, builder.adUnitId));
	}

	public static class Builder {
		private final Context context;
		private final String adUnitId;
		private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

		public Builder(Context context, String adUnitId) {
			this.context = context;
			this.adUnitId = adUnitId;
		}

		public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions options) {
			return this;
		}

		/**
		 * The listener is dropped, so it is never called, unlike the real loader.
		 */
		public Builder withAdListener(AdListener adListener) {
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
