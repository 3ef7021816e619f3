package com.pelberel.photo.frames.dual;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Values the pickers and the launcher hand on to the editors, and the helpers every screen shares.
 */
public class FrameConfig {
	/** Drawable of the frame a picker chose; the editors show it over the photo. */
	public static int selectedFrame;
	/** 1 offers only the five square frames, 0 the ten single frames. */
	public static int layoutMode;
	/** Display height in pixels, set by the launcher; each text panel takes half of it. */
	public static int screenHeight;

	/** Ads show unless the app's "ads_enabled" setting has been turned off. */
	public static boolean isAdsEnabled(Context context) {
		// A missing key counts as enabled, so ads show until the setting is written as false.
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("ads_enabled", true);
	}

	/** Returns the bitmap scaled to width x height with filtering. */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		// Always filtered, unlike BitmapLoader, where the caller chooses.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
