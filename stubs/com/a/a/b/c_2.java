// Stand-in for the image loader's display options (an outside library that can't be had here):
// the images shown for an empty uri and when an image can't be shown.
package com.a.a.b;

public class c_2 {
	final int emptyImage;
	final int failImage;

	private c_2(a_2 builder) {
		emptyImage = builder.emptyImage;
		failImage = builder.failImage;
	}

	public static class a_2 {
		private int emptyImage;
		private int failImage;

		/** Image while loading; the stand-in loads at once, so none shows. */
		public a_2 b(int resId) {
			return this;
		}

		/** Image for an empty uri. */
		public a_2 d(int resId) {
			emptyImage = resId;
			return this;
		}

		/** Image when the uri can't be shown. */
		public a_2 c(int resId) {
			failImage = resId;
			return this;
		}

		public c_2 d() {
			return new c_2(this);
		}
	}
}
