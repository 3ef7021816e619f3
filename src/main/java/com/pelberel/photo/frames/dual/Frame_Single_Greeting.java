/*
 * Lets the user pick one of five greeting cards. Each tap writes the card's drawable to the static
 * FrameConfig.selectedFrame and opens Frame_Greeting_Land with the card index as "framePosition".
 * A banner ad, if enabled, is paused, resumed and destroyed along with the activity.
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
public class Frame_Single_Greeting extends Activity {
	/**
	 * Thumbnail n is view smallImage n and sends framePosition n.
	 */
	private ImageView thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5;
	/**
	 * Stays null if the ad lookup throws before assignment; the lifecycle methods check for null.
	 */
	private AdView adView;
	
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_single_greeting);
		
		try{
			adView = findViewById(R.id.mainLayout1);
			
			// The request includes a test device id; with ads off, the banner is collapsed to zero
			// height instead.
			if(FrameConfig.isAdsEnabled(getApplicationContext())){
				AdRequest adRequest = new AdRequest.Builder()
								      .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").a(true).build();
				adView.loadAd(adRequest);
			}else{
				adView.getLayoutParams().height = 0;
			}					      
		}catch(Exception e){}

		thumbnail1 = findViewById(R.id.smallImage1);
		thumbnail2 = findViewById(R.id.smallImage2);
		thumbnail3 = findViewById(R.id.smallImage3);
		thumbnail4 = findViewById(R.id.smallImage4);
		thumbnail5 = findViewById(R.id.smallImage5);

		thumbnail1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The drawable is stored before the next screen starts, so the static field holds
				// this card by then.
				FrameConfig.selectedFrame = R.drawable.big_greeting_01;
				openGreetingPreview(1, 1);
			}
		});

		thumbnail2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FrameConfig.selectedFrame = R.drawable.big_greeting_02;
				openGreetingPreview(2, 2);
			}
		});

		thumbnail3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FrameConfig.selectedFrame = R.drawable.big_greeting_03;
				openGreetingPreview(1, 3);
			}
		});

		thumbnail4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FrameConfig.selectedFrame = R.drawable.big_greeting_04;
				openGreetingPreview(1, 4);
			}
		});
		
		thumbnail5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FrameConfig.selectedFrame = R.drawable.big_greeting_05;
				openGreetingPreview(2, 5);
			}
		});
	}

	// every greeting opens in the landscape editor; orientation is ignored
	protected void openGreetingPreview(int orientation, int pos) {
		// pos becomes "framePosition", 1–5 for the five cards.
		Intent i = new Intent(Frame_Single_Greeting.this, Frame_Greeting_Land.class);
		i.putExtra("framePosition", pos);
		startActivity(i);
	}
	
	// To pause the AdView
	@Override
	protected void onPause() {
		try{
			if(adView != null)
			{
				// The ad is paused before super.onPause so it stops refreshing while hidden.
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
