/*
 * Drives the greeting editor and both dual editors from the launcher with real decoded test
 * photos, checking the saved image's size and the colours at chosen pixels. Each test walks the
 * launcher, the picker or editor, the photo pick and the save in that order. It then reads the
 * result from the file handed to the screen the save opens.
 */
package com.pelberel.photo.frames.dual;

import static com.pelberel.photo.frames.dual.SingleEditorTest.GREEN;
import static com.pelberel.photo.frames.dual.SingleEditorTest.assertColour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import sticker.view.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GalleryPhotos.class)
public class GreetingAndDualEditorTest {

    @Test
    public void greetingPhotoGetsTheBorderChosenInThePickerAndIsSaved() throws Exception {
        Activity editor = App.tap(App.tap(App.launch(), R.id.btnGreetings), R.id.smallImage1);
        FrameLayout layer = editor.findViewById(R.id.relPhotoSorterView);
        File photo = App.photo(100, 80, GREEN);
        // Picking the photo brings up a dialog, and answering it with the negative button adds
        // nothing, so the sticker layer is still empty afterwards.
        App.pick(editor, R.id.relativeBtnImage1, photo);
        ((AlertDialog) App.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(0, layer.getChildCount());

        App.pick(editor, R.id.relativeBtnImage1, photo);
        // The second pick goes on to the colour picker. The asserts in SingleEditorTest tie 240 to
        // pure blue, the border colour checked below.
        App.pickColour(240);
        assertTrue(SingleEditorTest.inEdit((StickerView) layer.getChildAt(0)));

        Bitmap saved = App.saved(App.save(editor));
        assertEquals(300, saved.getWidth());
        assertEquals(210, saved.getHeight());
        // the photo, 13 pixels of border on each side, sits in the middle: 87..212 x 52..157
        assertColour(Color.BLUE, saved.getPixel(92, 105));
        assertColour(GREEN, saved.getPixel(150, 105));
    }

    @Test
    public void dualEditorsSaveOnlyOnceBothPhotosAreIn() throws Exception {
        int red = Color.rgb(200, 40, 40);
        int blue = Color.rgb(40, 40, 200);
        // Both dual editors must behave alike, so one loop runs the same steps for each.
        for (int button : new int[] {R.id.btnDualPort, R.id.btnDualLand}) {
            Activity editor = App.tap(App.launch(), button);
            App.pick(editor, R.id.relativeBtnImage1, App.photo(300, 300, red));
            // With only the first photo in, the save shows a toast and starts no activity.
            editor.findViewById(R.id.relativeBtnSaved).performClick();
            App.idle();
            assertEquals("Please select both images.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(editor).peekNextStartedActivity());

            App.pick(editor, R.id.relativeBtnImage2, App.photo(300, 300, blue));
            Bitmap saved = App.saved(App.save(editor));
            // The two photos are stacked in the 300-pixel-tall image, so red is checked in the
            // upper half at y 80 and blue in the lower half at y 220.
            assertEquals(240, saved.getWidth());
            assertEquals(300, saved.getHeight());
            assertColour(red, saved.getPixel(120, 80));
            assertColour(blue, saved.getPixel(120, 220));
        }
    }
}
