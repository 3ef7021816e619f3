package com.pelberel.photo.frames.dual;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Sets up the image loader that the editors' frame choosers show their frames with. */
public class Frame_App extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// The loader must be initialised before a frame chooser uses it; the Application is
		// created before any screen.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
