/*
 * Exercises the portrait and landscape single-frame editors: photo scaling and touch moves, the
 * text dialog's styling controls, sticker selection and deletion, and saving. portraitEditor opens
 * the first frame for each test. assertColour compares pixels with a tolerance and inEdit scans a
 * drawn sticker; both are shared with the other editor tests, along with GREEN, the colour of
 * every test photo here.
 */
package com.pelberel.photo.frames.dual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sticker.view.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GalleryPhotos.class)
public class SingleEditorTest {
    /**
     * Its channels differ from pure red, green and blue by far more than assertColour's tolerance
     * of 40, so it can't pass for any of them.
     */
    static final int GREEN = Color.rgb(30, 160, 60);

    /** The portrait editor of the first frame, a 240x300 ring around a 200x260 window. */
    private static Activity portraitEditor() {
        return App.tap(App.tap(App.launch(), R.id.btnFrames), R.id.smallImage1);
    }

    /**
     * Passes when the summed absolute difference of the red, green and blue channels is under 40;
     * alpha is ignored. For example, GREEN 30,160,60 against 35,150,70 is off by 5+10+10 = 25 and
     * passes.
     */
    static void assertColour(int expected, int actual) {
        int off = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("expected %08x, got %08x", expected, actual), off < 40);
    }

    /** A sticker in edit shows its red delete handle. */
    static boolean inEdit(StickerView sticker) {
        Bitmap drawn = App.draw(sticker);
        // Every pixel is scanned for an exact match up to the first hit, so a sticker with no red
        // returns false only after the full width times height scan.
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                if (drawn.getPixel(x, y) == Color.RED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void photoIsScaledToTheScreenWidthAndMovedByTouch() throws Exception {
        Activity editor = portraitEditor();
        App.pick(editor, R.id.relativeBtnImage1, App.photo(640, 480, GREEN));
        ImageView photo = editor.findViewById(R.id.galleryImage1);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // 640x480 halved to 320x240 keeps the 4:3 ratio.
        assertEquals(320, shown.getWidth());
        assertEquals(240, shown.getHeight());

        View saveArea = editor.findViewById(R.id.layoutForSave123);
        // The gesture runs from 40,100 through 50,110 to 60,130. The photo moves by the last point
        // minus the first: 60-40 = 20 and 130-100 = 30.
        App.touch(saveArea, 40, 100, 50, 110, 60, 130);
        assertEquals(20, photo.getTranslationX(), 0.01);
        assertEquals(30, photo.getTranslationY(), 0.01);
        // The expected scale of 2 is the ratio of the last two arguments, 100 over 50.
        App.pinch(saveArea, 120, 150, 50, 100);
        assertEquals(2, photo.getScaleX(), 0.01);
    }

    @Test
    public void textDialogStylesTheTextAndRefusesItEmpty() {
        Activity editor = portraitEditor();
        editor.findViewById(R.id.relativeBtnText).performClick();
        App.idle();
        Dialog dialog = App.dialog();
        EditText field = dialog.findViewById(R.id.myEditText);
        // Done with an empty field shows a toast and keeps the dialog open.
        dialog.findViewById(R.id.textDialogDone).performClick();
        assertEquals("Please Add Text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        field.setText("Hi");

        dialog.findViewById(R.id.textDialogFont).performClick();
        App.idle();
        // The assert ties cell 4 of the font grid to font_suit_5.ttf. Widths of "il" are compared
        // at the field's own text size, so only the typeface can make them differ.
        App.tapCell(dialog.findViewById(R.id.gvText1), 4);
        Paint mono = new Paint();
        mono.setTypeface(Typeface.createFromAsset(editor.getAssets(), "fonts/font_suit_5.ttf"));
        mono.setTextSize(field.getTextSize());
        assertEquals(mono.measureText("il"), field.getPaint().measureText("il"), 0.01);

        dialog.findViewById(R.id.textDialogColor).performClick();
        App.idle();
        GridView colours = dialog.findViewById(R.id.gvText2);
        App.tapCell(colours, 4);
        assertEquals(0xffe53935, field.getCurrentTextColor());
        // Cell 0 opens the colour picker instead of setting a colour, and 120 then gives pure
        // green.
        App.tapCell(colours, 0);
        App.pickColour(120);
        assertEquals(0xff00ff00, field.getCurrentTextColor());

        dialog.findViewById(R.id.textDialogColorBG).performClick();
        App.idle();
        GridView backgrounds = dialog.findViewById(R.id.gvText3);
        App.tapCell(backgrounds, 4);
        assertEquals(0xffe53935, ((ColorDrawable) field.getBackground()).getColor());
        SeekBar alpha = dialog.findViewById(R.id.seekBarText);
        // The seek bar changes only the alpha: 128 gives 0x80 over the same 0xe53935.
        alpha.setProgress(128);
        assertEquals(0x80e53935, ((ColorDrawable) field.getBackground()).getColor());
        // Cell 0 of the background grid clears the background to transparent, and cell 1 opens the
        // picker.
        App.tapCell(backgrounds, 0);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) field.getBackground()).getColor());
        App.tapCell(backgrounds, 1);
        App.pickColour(240);
        assertEquals(Color.BLUE, ((ColorDrawable) field.getBackground()).getColor());
        // Alpha set after a picked colour still applies: 64 gives 0x40 over blue 0x0000ff.
        alpha.setProgress(64);
        assertEquals(0x400000ff, ((ColorDrawable) field.getBackground()).getColor());

        // Each tap on align moves to the next of left, right and centre; the mask drops the
        // vertical gravity bits before comparing.
        int[] cycle = {Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL};
        for (int gravity : cycle) {
            dialog.findViewById(R.id.textDialogAlign).performClick();
            assertEquals(gravity, field.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }

        dialog.findViewById(R.id.textDialogDone).performClick();
        App.idle();
        assertFalse(dialog.isShowing());
        // Done with text adds one view to the sticker layer.
        assertEquals(1, ((FrameLayout) editor.findViewById(R.id.relPhotoSorterView123)).getChildCount());
    }

    @Test
    public void stickersAreSelectedMovedRaisedAndDeleted() throws Exception {
        Activity editor = portraitEditor();
        App.pick(editor, R.id.relativeBtnImage1, App.photo(200, 150, GREEN));
        FrameLayout layer = editor.findViewById(R.id.relPhotoSorterView123);
        // Cells 0 and 1 add two stickers, each pick closes the dialog, and only the newest is left
        // in edit.
        for (int cell = 0; cell < 2; cell++) {
            editor.findViewById(R.id.relativeBtnSticker).performClick();
            App.idle();
            Dialog dialog = App.dialog();
            App.tapCell(dialog.findViewById(R.id.gvSticker), cell);
            assertFalse(dialog.isShowing());
        }
        StickerView first = (StickerView) layer.getChildAt(0);
        StickerView second = (StickerView) layer.getChildAt(1);
        assertFalse(inEdit(first));
        assertTrue(inEdit(second));

        // both 96x96 stickers sit in the middle of the 240x300 frame: 72..168 x 102..198
        App.touch(layer, 120, 150, 120, 110, 120, 70);
        // The drag from 120,150 up to 120,70 moves the second sticker 80 pixels up, so the red
        // handle at its top-left corner goes from 72,102 to 72,22.
        assertEquals(Color.RED, App.draw(second).getPixel(72, 22));
        // After the move the second sticker spans y 22..118, so the point 120,180 hits only the
        // first. The first is selected and moved above the second to index 1.
        App.touch(layer, 120, 180);
        assertTrue(inEdit(first));
        assertFalse(inEdit(second));
        assertEquals(first, layer.getChildAt(1));

        // A tap on the frame outside every sticker leaves none in edit.
        App.touch(editor.findViewById(R.id.layoutForSave123), 5, 5);
        assertFalse(inEdit(first));

        App.touch(layer, 120, 180);
        // 72,102 is the first sticker's top-left corner, where its delete handle is, so the first
        // sticker is removed and only the second stays.
        App.touch(layer, 72, 102);
        assertEquals(1, layer.getChildCount());
        assertEquals(second, layer.getChildAt(0));
    }

    @Test
    public void saveIsRefusedBeforeAPhotoThenWritesTheWholeFrameAndOpensTheShareScreen() throws Exception {
        Activity editor = portraitEditor();
        // Saving before any photo shows a toast and starts nothing.
        editor.findViewById(R.id.relativeBtnSaved).performClick();
        App.idle();
        assertEquals("Please select both images.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).peekNextStartedActivity());

        App.pick(editor, R.id.relativeBtnImage1, App.photo(200, 150, GREEN));
        Activity share = App.save(editor);
        assertTrue(share instanceof Frame_Share);
        Bitmap saved = App.saved(share);
        assertEquals(240, saved.getWidth());
        assertEquals(300, saved.getHeight());
        // The frame colour is read from the frame drawable's own corner. Both corners of the saved
        // image must match it, which shows the frame covers the full 240x300 with the photo only
        // in the middle.
        int frame = ((BitmapDrawable) editor.getDrawable(R.drawable.big_frame_01)).getBitmap().getPixel(0, 0);
        assertColour(frame, saved.getPixel(0, 0));
        assertColour(frame, saved.getPixel(239, 299));
        assertColour(GREEN, saved.getPixel(120, 150));
        // Saving also leaves an alert dialog whose message is "Ad".
        assertEquals("Ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void landscapeEditorSavesItsWholeFrame() throws Exception {
        // Frame 2 opens the landscape editor, whose saved image is 300x200 with the photo at its
        // centre.
        Activity editor = App.tap(App.tap(App.launch(), R.id.btnFrames), R.id.smallImage2);
        App.pick(editor, R.id.relativeBtnImage1, App.photo(200, 100, GREEN));
        Bitmap saved = App.saved(App.save(editor));
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
        assertColour(GREEN, saved.getPixel(150, 100));
    }
}
