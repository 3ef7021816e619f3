package com.pelberel.photo.frames.dual;

import all.oneadapter.EditorAssets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Launcher: records the display height for the text panels and opens the pickers and the dual
 * editors. Each button in frame_home calls openScreen.
 */
public class Frame_Home extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_home);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Read once when the launcher is created; the text panels take half of this.
		FrameConfig.screenHeight = metrics.heightPixels;
	}

	public void openScreen(View button) {
		int id = button.getId();
		// Every other button, the frames and square-frames pickers included, opens Frame_Single.
		Class<?> screen = Frame_Single.class;
		// Every button rewrites layoutMode, so only the square-frames button leaves it at 1.
		FrameConfig.layoutMode = id == R.id.btnSquareFrames ? 1 : 0;
		if (id == R.id.btnGreetings) {
			screen = Frame_Single_Greeting.class;
		} else if (id == R.id.btnDualPort || id == R.id.btnDualLand) {
			// The dual editors have no picker, so they start on the first dual frame.
			FrameConfig.selectedFrame = EditorAssets.backgroundIds[0];
			screen = id == R.id.btnDualPort ? Frame_Dual_Port.class : Frame_Dual_Land.class;
		}
		startActivity(new Intent(this, screen));
	}
}
