// Stand-in for the image loader (an outside library that can't be had here): it shows
// "drawable://<id>" uris at once, on the calling thread, and keeps no cache.
package com.a.a.b;

import android.content.res.Resources;
import android.widget.ImageView;

public class d_2 {
	private static final d_2 INSTANCE = new d_2();
	private static final String DRAWABLE = "drawable://";

	public static d_2 a() {
		return INSTANCE;
	}

	/** Shows the image at uri in view, or the options' empty or fail image. */
	public void a(String uri, ImageView view, c_2 options) {
		if (uri == null || uri.isEmpty()) {
			view.setImageResource(options.emptyImage);
			return;
		}
		try {
			if (uri.startsWith(DRAWABLE)) {
				view.setImageDrawable(view.getContext().getDrawable(Integer.parseInt(uri.substring(DRAWABLE.length()))));
				return;
			}
		} catch (NumberFormatException | Resources.NotFoundException e) {
		}
		view.setImageResource(options.failImage);
	}

	/** Releases the memory cache; there is none. */
	public void d() {
	}

	/** Releases the disc cache; there is none. */
	public void g() {
	}

	/** Stops loading; nothing runs in the background. */
	public void h() {
	}
}
