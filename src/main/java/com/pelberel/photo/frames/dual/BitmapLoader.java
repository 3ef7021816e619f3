package com.pelberel.photo.frames.dual;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes saved images for previews without loading them at full resolution.
 */
public class BitmapLoader {

	/**
	 * Decodes the file at path with its longer side brought down to at most size pixels: first by
	 * a power-of-two sample while decoding, then by scaling, smoothed when filter is true. A
	 * smaller image keeps its size; an unreadable file gives null.
	 */
	public static Bitmap loadScaledBitmap(String path, int size, boolean filter) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longest = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// Largest power of two that keeps the decoded longer side at or above size: a 3000 px side
		// with size 700 gives sample 4, decoding to 750. An unreadable file leaves the bounds at
		// -1, so the loop does not run.
		while (longest / (options.inSampleSize * 2) >= size) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest <= size) {
			return bitmap;
		}
		// Integer division rounds down: 750 x 500 with size 700 becomes 700 x 466.
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * size / longest,
				bitmap.getHeight() * size / longest, filter);
	}
}
