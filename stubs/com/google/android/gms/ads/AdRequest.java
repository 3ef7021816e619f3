// Stand-in for the ad service's request, which can't be had here: the stand-in loads need
// nothing from it.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public Builder addTestDevice(String testDevice) {
			return this;
		}

		public Builder a(boolean flag) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
