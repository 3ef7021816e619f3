// Stand-in for the ad service's video controller, which can't be had here: the stand-in ads have
// no video, so no lifecycle callback is ever made.
package com.google.android.gms.ads;

public class VideoController {
	public boolean hasVideoContent() {
		return false;
	}

	public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
	}

	public static class VideoLifecycleCallbacks {
		public void onVideoEnd() {
		}
	}
}
