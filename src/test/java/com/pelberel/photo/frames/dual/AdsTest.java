/*
 * Checks that the ad areas follow the ads_enabled setting. With it on, each picker's banner
 * container has height and an "Ad" label, and the share screen holds a native ad whose headline
 * and body show while its price and call to action are hidden. With it off, the banners and the
 * native area take no space and the placeholder stays empty.
 */
package com.pelberel.photo.frames.dual;

import static com.pelberel.photo.frames.dual.SingleEditorTest.GREEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GalleryPhotos.class)
public class AdsTest {

    /**
     * Reaches the share screen: a frame from the frame picker, a 200 by 150 green photo in the
     * first slot, then Save.
     */
    private static Activity shareScreen(Activity home) throws Exception {
        Activity editor = App.tap(App.tap(home, R.id.btnFrames), R.id.smallImage1);
        App.pick(editor, R.id.relativeBtnImage1, App.photo(200, 150, GREEN));
        return App.save(editor);
    }

    @Test
    public void bannersAndTheNativeAdShowWhenAdsAreOn() throws Exception {
        Activity home = App.launch();
        // Both pickers, frames and greetings, carry the banner container mainLayout1.
        for (int picker : new int[] {R.id.btnFrames, R.id.btnGreetings}) {
            ViewGroup banner = App.tap(home, picker).findViewById(R.id.mainLayout1);
            assertTrue(banner.getHeight() > 0);
            assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        }
        ViewGroup placeholder = shareScreen(home).findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView ad = (UnifiedNativeAdView) placeholder.getChildAt(0);
        assertEquals("Dual Photo Frames", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals(View.VISIBLE, ad.getBodyView().getVisibility());
        assertEquals(View.INVISIBLE, ad.getPriceView().getVisibility());
        assertEquals(View.INVISIBLE, ad.getCallToActionView().getVisibility());
    }

    @Test
    public void bannersAndTheNativeAreaCollapseWhenAdsAreOff() throws Exception {
        // Written before launch so that every screen reads it. Mode 0 is MODE_PRIVATE, "settings"
        // and "ads_enabled" are the file and key FrameConfig.isAdsEnabled reads, and commit stores
        // the value at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putBoolean("ads_enabled", false).commit();
        Activity home = App.launch();
        for (int picker : new int[] {R.id.btnFrames, R.id.btnGreetings}) {
            assertEquals(0, App.tap(home, picker).findViewById(R.id.mainLayout1).getHeight());
        }
        Activity share = shareScreen(home);
        assertEquals(0, share.findViewById(R.id.adViewarel).getHeight());
        assertEquals(0, ((ViewGroup) share.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }
}
