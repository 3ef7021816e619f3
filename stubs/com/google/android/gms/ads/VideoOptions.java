// Stand-in for the ad service's video options, which can't be had here: the stand-in ads have no
// video.
package com.google.android.gms.ads;

public class VideoOptions {
	public static class Builder {
		/**
		 * The value is ignored here.
		 */
		public Builder setStartMuted(boolean startMuted) {
			return this;
		}

		public VideoOptions build() {
			return new VideoOptions();
		}
	}
}
