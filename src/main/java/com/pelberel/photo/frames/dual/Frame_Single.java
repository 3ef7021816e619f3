/*
 * Lets the user pick one of up to ten frames. Each tap writes the frame drawable to the static
 * FrameConfig.selectedFrame and then opens a portrait or landscape editor with a "framePosition"
 * extra. When FrameConfig.layoutMode is 1, only five square frames are shown and every pick opens
 * the portrait editor. A banner ad, if enabled, is paused, resumed and destroyed along with the
 * activity.
 */
package com.pelberel.photo.frames.dual;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

@SuppressWarnings("deprecation")
public class Frame_Single extends Activity {
	/**
	 * Thumbnail n is view smallImage n and sends framePosition n.
	 */
	private ImageView thumbnail1,thumbnail2,thumbnail3,thumbnail4,thumbnail5,thumbnail6,thumbnail7,thumbnail8,thumbnail9,thumbnail10;
	/**
	 * Stays null if the ad lookup throws before assignment, which is why the lifecycle methods
	 * check for null.
	 */
	private AdView adView;
	
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_single);
		
		try{
			adView = findViewById(R.id.mainLayout1);
			
			if(FrameConfig.isAdsEnabled(getApplicationContext())){
				// The request includes a test device id; it is loaded only when FrameConfig
				// enables ads.
				AdRequest adRequest = new AdRequest.Builder()
								      .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").a(true).build();
				adView.loadAd(adRequest);
			}else{
				// With ads off, the banner is collapsed to zero height rather than removed.
				adView.getLayoutParams().height = 0;
			}					      
		}catch(Exception e){}
		
		thumbnail1 = findViewById(R.id.smallImage1);
		thumbnail2 = findViewById(R.id.smallImage2);
		thumbnail3 = findViewById(R.id.smallImage3);
		thumbnail4 = findViewById(R.id.smallImage4);
		thumbnail5 = findViewById(R.id.smallImage5);
		
		thumbnail6 = findViewById(R.id.smallImage6);
		thumbnail7 = findViewById(R.id.smallImage7);
		thumbnail8 = findViewById(R.id.smallImage8);
		thumbnail9 = findViewById(R.id.smallImage9);
		thumbnail10 = findViewById(R.id.smallImage10);

		// layout mode 1: only the five square frames are offered
		if (FrameConfig.layoutMode == 1) {
			thumbnail1.setImageResource(R.drawable.big_square_01);
			thumbnail2.setImageResource(R.drawable.big_square_02);
			thumbnail3.setImageResource(R.drawable.big_square_03);
			thumbnail4.setImageResource(R.drawable.big_square_04);
			thumbnail5.setImageResource(R.drawable.big_square_05);

			// Thumbnails 6–10 are set to GONE, so they take no space and cannot be tapped in this
			// mode.
			thumbnail6.setVisibility(View.GONE);
			thumbnail7.setVisibility(View.GONE);
			thumbnail8.setVisibility(View.GONE);
			thumbnail9.setVisibility(View.GONE);
			thumbnail10.setVisibility(View.GONE);
		}

		// The layout mode is checked again at tap time to pick the square or the regular drawable
		// for the same index.
		thumbnail1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FrameConfig.layoutMode == 1) {
					FrameConfig.selectedFrame = R.drawable.big_square_01;
				}else{
					FrameConfig.selectedFrame = R.drawable.big_frame_01;
				}			
				
				// selectedFrame is written before the next screen starts, so the static field
				// holds the tapped frame by then.
				openFramePreview(1, 1);
			}
		});

		thumbnail2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FrameConfig.layoutMode == 1) {
					FrameConfig.selectedFrame = R.drawable.big_square_02;
				}else{
					FrameConfig.selectedFrame = R.drawable.big_frame_02;
				}			
				
				// Orientation 2 means landscape. For example, outside mode 1 this opens
				// Frame_Single_Land with framePosition 2, while in mode 1 it opens
				// Frame_Single_Port.
				openFramePreview(2, 2);
			}
		});

		thumbnail3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FrameConfig.layoutMode == 1) {
					FrameConfig.selectedFrame = R.drawable.big_square_03;
				}else{
					FrameConfig.selectedFrame = R.drawable.big_frame_03;
				}			
				
				openFramePreview(1, 3);
			}
		});

		thumbnail4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FrameConfig.layoutMode == 1) {
					FrameConfig.selectedFrame = R.drawable.big_square_04;
				}else{
					FrameConfig.selectedFrame = R.drawable.big_frame_04;
				}			
				
				openFramePreview(1, 4);
			}
		});
		
		thumbnail5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FrameConfig.layoutMode == 1) {
					FrameConfig.selectedFrame = R.drawable.big_square_05;
				}else{
					FrameConfig.selectedFrame = R.drawable.big_frame_05;
				}			
				
				openFramePreview(2, 5);
			}
		});
		
		thumbnail6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Thumbnails 6–10 do not check the layout mode, because they are hidden and cannot
				// be tapped in mode 1.
				FrameConfig.selectedFrame = R.drawable.big_frame_06;
				openFramePreview(1, 6);
			}
		});
		
		thumbnail7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FrameConfig.selectedFrame = R.drawable.big_frame_07;
				openFramePreview(1, 7);
			}
		});
		
		thumbnail8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FrameConfig.selectedFrame = R.drawable.big_frame_08;
				openFramePreview(2, 8);
			}
		});
		
		thumbnail9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FrameConfig.selectedFrame = R.drawable.big_frame_09;
				openFramePreview(2, 9);
			}
		});
		
		thumbnail10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FrameConfig.selectedFrame = R.drawable.big_frame_10;
				openFramePreview(2, 10);
			}
		});
	}
	
	/**
	 * In mode 1, every frame goes to Frame_Single_Port. Otherwise, orientation 1 selects
	 * Frame_Single_Port and any other value selects Frame_Single_Land. pos is passed unchanged as
	 * "framePosition".
	 */
	protected void openFramePreview(int orientation, int pos) {
		if (FrameConfig.layoutMode == 1) {
			Intent i = new Intent(Frame_Single.this, Frame_Single_Port.class);
			i.putExtra("framePosition", pos);
			startActivity(i);
		} else {
			if (orientation == 1) { // portrait
				Intent i = new Intent(Frame_Single.this,
						Frame_Single_Port.class);
				i.putExtra("framePosition", pos);
				startActivity(i);
			} else {
				Intent i = new Intent(Frame_Single.this,
						Frame_Single_Land.class);
				i.putExtra("framePosition", pos);
				startActivity(i);
			}
		}
	}
	
	// To pause the AdView
		@Override
		protected void onPause() {
			try{
				if(adView != null)
				{
					// The ad is paused before super.onPause so it stops refreshing while the
					// screen is hidden.
					adView.pause();
				}
			}catch(Exception e){}
			super.onPause();
		}

		// To destroy the AdView
		@Override
		protected void onDestroy() {
			try{
				if(adView != null)
				{
					// The ad view is released before the activity is torn down.
					adView.destroy();
				}
			}catch(Exception e){}
			super.onDestroy();
		}
		// To resume the AdView
				@Override
				protected void onResume() {
					super.onResume();
					try{
						if(adView != null)
						{
							// Resumed after super.onResume, mirroring the pause order.
							adView.resume();
						}
					}catch(Exception e){}
				}
}
