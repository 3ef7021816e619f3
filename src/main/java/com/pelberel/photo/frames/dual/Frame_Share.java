/*
 * Shows a saved image so the user can share it through the system chooser or delete it after
 * confirming, with an optional native ad above it. onCreate takes the image path from the
 * launching intent's data Uri and keeps it in imagePath, which the share listener and the delete
 * dialog read later. It also resolves a MediaStore content Uri with getMediaStoreUri and queries
 * the activities that accept an image send, reducing them to one per package. The native ad is
 * requested only when FrameConfig enables ads. Each loaded ad replaces and destroys the previous
 * one, and the last one is destroyed in onDestroy.
 */
package com.pelberel.photo.frames.dual;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses warnings for deprecated APIs used below, such as the MediaStore DATA column and the
 * AlertDialog and native ad classes.
 */
@SuppressWarnings("deprecation")
public class Frame_Share extends Activity {
	//-------------------------------------VARIABLE DECLARATION--------------------------------------
		private LinearLayout shareLayout;
		/**
		 * Activities that can receive an image ACTION_SEND, narrowed to the first entry per
		 * package by removeDuplicatePackages.
		 */
		private List<ResolveInfo> resolveInfos;
		/**
		 * Scratch list used only inside removeDuplicatePackages; it is null once that method
		 * returns.
		 */
		private List<String> seenPackageNames;
		private List<ResolveInfo> uniqueResolveInfos;
		/**
		 * Absolute path of the shown image; it is set in onCreate before any listener can run, and
		 * both sharing and deleting depend on it.
		 */
		private String imagePath;
////////////////////ad
		private UnifiedNativeAd nativeAd;

		/**
		 * A new builder is assigned on every tap of the delete area, so no dialog state carries
		 * over between taps.
		 */
		private AlertDialog.Builder deleteDialogBuilder;

    	@Override
    	protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		// The layout must be inflated before any findViewById call below, or those lookups
    		// return null.
    		setContentView(R.layout.act_share);
    		// get intent data
    		Intent i = getIntent();
    		
			// Ad setup is wrapped so that any exception here is ignored and the image and buttons
			// are still set up.
			try{
				RelativeLayout nativeAdsLayout = findViewById(R.id.adViewarel);
				if(FrameConfig.isAdsEnabled(getApplicationContext()))
				{
                    // SDK initialization runs before loadNativeAd issues its request.
                    MobileAds.initialize(this, getResources().getString(R.string.app_name));
					loadNativeAd();
				}else{
					// With ads off, the ad container is collapsed to zero height rather than
					// removed, so the surrounding layout keeps its structure.
					nativeAdsLayout.getLayoutParams().height = 0;
				}
			}catch(Exception e1){}
    		
    		ImageView imgShow = findViewById(R.id.imgShareImageShown);
    		// The launching intent must carry a data Uri whose path is the image file path; with
    		// no data Uri, getData() returns null and this line throws.
    		File imgFile = new  File(i.getData().getPath());
    		imagePath = imgFile.getAbsolutePath();
    		imgShow.setImageBitmap(BitmapLoader.loadScaledBitmap(imagePath, 720, false));

    		// May be null when the file does not exist; EXTRA_STREAM then carries null.
    		Uri uri=getMediaStoreUri(getApplicationContext(), new File(imagePath));
    	    PackageManager pm=getPackageManager();
    		Intent shareIntent=new Intent(android.content.Intent.ACTION_SEND);
    		shareIntent.setType("image/*");
    		shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
    		// Flags 0 apply no extra filtering, so the same package can appear several times, once
    		// per matching activity.
    		resolveInfos = pm.queryIntentActivities(shareIntent, 0);
    		// Fresh scratch lists are required here because removeDuplicatePackages sets both to
    		// null when it finishes.
    		seenPackageNames = new ArrayList<String>();
    		uniqueResolveInfos = new ArrayList<ResolveInfo>();
    		// For a query result of A/x, A/y, B/z, resolveInfos ends as A/x, B/z.
    		removeDuplicatePackages();
    		
    		ImageView btnShare = findViewById(R.id.imgShare);
    		btnShare.setOnClickListener(new ShareImageClickListener());
    		
    		// This layout acts as the delete control: a tap opens a Yes/No confirmation instead of
    		// deleting at once.
    		shareLayout=findViewById(R.id.linearShare2);
       	    shareLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDialogBuilder = new AlertDialog.Builder(Frame_Share.this);
					deleteDialogBuilder
						.setMessage("Are you sure want to Delete ?");
					// Back or a touch outside dismisses the dialog without deleting anything.
					deleteDialogBuilder.setCancelable(true);
					deleteDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
										@Override
										@SuppressLint("InlinedApi")
										public void onClick(DialogInterface dialog,int id) {
											// Deleting image file
											try{
												// The file may already be gone or fail to delete; in
												// that case no broadcast or toast is sent, but the
												// screen still closes.
												if(new File(imagePath).isFile() && new File(imagePath).delete())
												{
													
													// JELLY_BEAN_MR2 is API 18 and KITKAT is API 19, so
													// this test and the next one never both hold and
													// only one broadcast is sent. From API 19 on, only
													// the deleted path is rescanned.
													if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
													{
														sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
							    				    }
							    				    // Below API 19, a media-mounted broadcast for the
							    				    // whole external storage triggers a full rescan,
							    				    // which drops the deleted file from the index.
							    				    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
							    				    {
							    				    	 sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
							    				    }
							    				    
													Toast.makeText(Frame_Share.this,"Creation deleted.",Toast.LENGTH_SHORT).show();
												}
												
												// finish comes before dialog.cancel; if a broadcast
												// throws earlier in the try, both are skipped and
												// the dialog and screen stay open.
												finish();
												dialog.cancel();
											}catch (Exception e) {}
										}
									});
									
									// No only closes the dialog; the file and screen are left as
									// they are.
									deleteDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
									
									// create alert dialog
									AlertDialog alertDialog = deleteDialogBuilder
										.create();
									// show it
									alertDialog.show();
				}
			});
    	}
    	
    	//Converting path to Uri
    		public static Uri getMediaStoreUri(Context context, File file) {
    	        // The MediaStore row is matched by the exact absolute path in the DATA column; for
    	        // example, a match with _ID 42 returns EXTERNAL_CONTENT_URI with "/42" appended.
    	        String filePath = file.getAbsolutePath();
    	       Cursor cursor = context.getContentResolver().query(
    	               MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    	               new String[] { MediaStore.Images.Media._ID },
    	               MediaStore.Images.Media.DATA + "=? ",
    	               new String[] { filePath }, null);

    	       // A cursor with no rows means the path is not indexed yet, so the code falls
    	       // through to the insert branch. The cursor is closed on every branch.
    	       if (cursor != null && cursor.moveToFirst()) {
					// The projection holds only _ID, so this column index is 0.
					int id = cursor.getInt(cursor
							.getColumnIndex(MediaStore.MediaColumns._ID));
					cursor.close();
					return Uri.withAppendedPath(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+ id);
			}
			if (cursor != null) {
				cursor.close();
			}
			// The file exists but is not indexed yet, so a new row holding only its path is
			// inserted, and the insert's Uri is returned. A missing file returns null.
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
			} else 
				return null;
		}

    	
    	@Override
    	public boolean onOptionsItemSelected(MenuItem item) {
    		// The home/up item acts like back, but the call still falls through to super, whose
    		// return value is passed on.
    		if (item.getItemId() == android.R.id.home) {
    			onBackPressed();
    		}
    		return super.onOptionsItemSelected(item);
    	}	
    	
    	// share button click listener for just to share image
    	class ShareImageClickListener implements View.OnClickListener {
    		@Override
    		public void onClick(View v) {
    			
    			try {
    				// The Uri is resolved again on every tap, so a row inserted since onCreate is
    				// found rather than inserted again.
    				Uri uri=getMediaStoreUri(getApplicationContext(), new File(imagePath));
    				Intent shareIntent=new Intent(android.content.Intent.ACTION_SEND);
    				shareIntent.setType("image/*");
    				shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
    				// Adds a text extra with a store link built from this app's package name, for
    				// targets that accept text alongside the image.
    				shareIntent.putExtra(Intent.EXTRA_TEXT, "Make this Image From : https://play.google.com/store/apps/details?id="+getPackageName());  
    				// The chooser is forced even if the user has set a default share target.
    				Intent share=Intent.createChooser(shareIntent, "Share");
    				share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				startActivity(share);	  
    			} catch (Exception e) {
    				// If resolving the Uri or starting the chooser throws, a short retry message
    				// is shown instead.
    				Toast.makeText(Frame_Share.this, "Please try again...", Toast.LENGTH_SHORT).show();
    			}
    		}
    	}	
    	
    	
    	/**
    	 * Copies into uniqueResolveInfos the first entry of each package, noting its name in
    	 * seenPackageNames, then replaces resolveInfos with that copy. For an empty query result
    	 * it leaves resolveInfos empty. Afterwards both helper lists are null and must not be used
    	 * again.
    	 */
    	private void removeDuplicatePackages() {
    		// Keeps the first entry per package in query order; contains on a list makes this
    		// quadratic, which is fine for the handful of share targets.
    		for (int i = 0; i < resolveInfos.size(); i++) {
    			ResolveInfo resolveInfo = resolveInfos.get(i);
    			if (!seenPackageNames.contains(resolveInfo.activityInfo.packageName))
    			{
    				seenPackageNames.add(resolveInfo.activityInfo.packageName);
    				uniqueResolveInfos.add(resolveInfo);
    			}
    		}
    		// resolveInfos is refilled in place, so the same list object now holds only the unique
    		// entries.
    		resolveInfos.clear();
    		resolveInfos.addAll(uniqueResolveInfos);
    		seenPackageNames.clear();
    		uniqueResolveInfos.clear();
   			seenPackageNames=null;
   			uniqueResolveInfos=null;
    	}
    	
    	
    	/**
    	 * Registers each asset view of the inflated ad layout, fills it from the ad or hides it,
    	 * and binds the ad last. Missing body, action, price, store, rating or advertiser assets
    	 * become INVISIBLE and keep their space; a missing icon becomes GONE.
    	 */
    	private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
	    // Set the media view.
	    MediaView mediaView = adView.findViewById(R.id.ad_media);
	    // Asset views must be registered on adView before setNativeAd further below, which binds
	    // the ad to the views registered so far.
	    adView.setMediaView(mediaView);

	    // Set other ad assets.
	    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
	    adView.setBodyView(adView.findViewById(R.id.ad_body));
	    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
	    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
	    adView.setPriceView(adView.findViewById(R.id.ad_price));
	    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
	    adView.setStoreView(adView.findViewById(R.id.ad_store));
	    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

	    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

	    // These assets may be missing, so check before trying to display them.
	    if (nativeAd.getBody() == null) {
	      adView.getBodyView().setVisibility(View.INVISIBLE);
	    } else {
	      adView.getBodyView().setVisibility(View.VISIBLE);
	      ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
	    }

	    if (nativeAd.getCallToAction() == null) {
	      adView.getCallToActionView().setVisibility(View.INVISIBLE);
	    } else {
	      adView.getCallToActionView().setVisibility(View.VISIBLE);
	      ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
	    }

	    // Unlike the other assets, a missing icon uses GONE, so the icon's space collapses.
	    if (nativeAd.getIcon() == null) {
	      adView.getIconView().setVisibility(View.GONE);
	    } else {
	      ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
	      adView.getIconView().setVisibility(View.VISIBLE);
	    }

	    if (nativeAd.getPrice() == null) {
	      adView.getPriceView().setVisibility(View.INVISIBLE);
	    } else {
	      adView.getPriceView().setVisibility(View.VISIBLE);
	      ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
	    }

	    if (nativeAd.getStore() == null) {
	      adView.getStoreView().setVisibility(View.INVISIBLE);
	    } else {
	      adView.getStoreView().setVisibility(View.VISIBLE);
	      ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
	    }

	    if (nativeAd.getStarRating() == null) {
	      adView.getStarRatingView().setVisibility(View.INVISIBLE);
	    } else {
	      ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
	      adView.getStarRatingView().setVisibility(View.VISIBLE);
	    }

	    if (nativeAd.getAdvertiser() == null) {
	      adView.getAdvertiserView().setVisibility(View.INVISIBLE);
	    } else {
	      ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
	      adView.getAdvertiserView().setVisibility(View.VISIBLE);
	    }

	    // Bind the populated view to this native ad.
	    adView.setNativeAd(nativeAd);

	    // Get the video controller for the ad.
	    VideoController vc = nativeAd.getVideoController();

	    // Video callbacks are attached only for ads with video; onVideoEnd only defers to the base
	    // callback.
	    if(vc.hasVideoContent())
	    {
	      vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks(){
		        @Override
		        public void onVideoEnd()
			        {
			          super.onVideoEnd();
			        }
		     });
	    }
    	}
    	
    	
    	  
    	/**
    	 * Requests one native ad for the unit id in the native_Ads string. On success the ad
    	 * replaces any previous one and is shown in fl_adplaceholder; on failure a toast shows the
    	 * error code. Video assets start muted.
    	 */
    	private void loadNativeAd() {

    	    AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_Ads));
    	    
    	    builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
     	      @Override
     	      @SuppressLint("InflateParams")
				public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
     	        // release the previously shown ad before replacing it
     	        if (nativeAd != null) {
     	          // The previous ad is destroyed before the field is overwritten, so its resources
     	          // are released.
     	          nativeAd.destroy();
     	        }
     	        nativeAd = unifiedNativeAd;
    	        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
    	        // Inflated with no parent because it is added to frameLayout two lines below.
    	        UnifiedNativeAdView adView =(UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_325, null);
    	        populateNativeAdView(unifiedNativeAd, adView);
    	        // Clearing first keeps exactly one ad view in the placeholder when a later ad
    	        // arrives.
    	        frameLayout.removeAllViews();
    	        frameLayout.addView(adView);
     	      }
    	      
    	      
     	    });
    	    
    	    
    	    VideoOptions videoOptions =new VideoOptions.Builder().setStartMuted(true).build();
    	    
    	    NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

    	    builder.withNativeAdOptions(adOptions);

    	    AdLoader adLoader = builder.withAdListener(
    	        new AdListener() {
    	          @Override
    	          public void onAdFailedToLoad(int errorCode) {
     	           // handle error
    	        	  Toast.makeText(Frame_Share.this, "Failed to load native ad: " + errorCode, Toast.LENGTH_SHORT).show();
    	          }
    	        }).build();
    	    
    	    // The request runs asynchronously; the loaded or failed callback fires later on the
    	    // listeners set above.
    	    adLoader.loadAd(new AdRequest.Builder().build());
    	  }

    	@Override
    	protected void onDestroy() {
    		// The native ad shown is released with the screen.
    		if (nativeAd != null) {
    			// Releases the last ad shown before the activity is torn down by super.
    			nativeAd.destroy();
    		}
    		super.onDestroy();
    	}
    	 
    	
    	
	}
