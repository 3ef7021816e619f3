// Stand-in for the ad service's video options, which can't be had here: the stand-in ads have no
// video.
package com.google.android.gms.ads;

public class VideoOptions {
	public static class Builder {
		/** Starts videos muted. */
		public Builder a(boolean startMuted) {
			return this;
		}

		public VideoOptions a() {
			return new VideoOptions();
		}
	}
}
