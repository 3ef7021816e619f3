/*
 * Runs the same checks over the five editors the launcher reaches, plus the square frame editor.
 * The frame chooser must list its frames, load them and apply a tap. Text must take the tapped
 * font and a transparent background and land in the sticker layer, with a sticker after it. Back
 * must ask before leaving, a pick that is not an image must be refused, and a save that cannot
 * write must say so and open nothing. Each test walks editors() and drives it through App.
 */
package com.pelberel.photo.frames.dual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import all.oneadapter.EditorAssets;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the five editors share: the frame chooser, text and stickers, and the back question. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GalleryPhotos.class)
public class EditorsTest {

    /** Each editor as the app opens it, with the ids of its frame and sticker layer. */
    private static Object[][] editors() {
        // Each row starts from its own launch. The frame and layer ids differ between editors, so
        // each row carries them.
        return new Object[][] {
                {App.tap(App.tap(App.launch(), R.id.btnFrames), R.id.smallImage1), R.id.imgBackGround123, R.id.relPhotoSorterView123},
                {App.tap(App.tap(App.launch(), R.id.btnFrames), R.id.smallImage2), R.id.imgBackGround, R.id.relPhotoSorterView},
                {App.tap(App.tap(App.launch(), R.id.btnGreetings), R.id.smallImage1), R.id.imgBackGround, R.id.relPhotoSorterView},
                {App.tap(App.launch(), R.id.btnDualPort), R.id.imgBackGround123, R.id.relPhotoSorterView123},
                {App.tap(App.launch(), R.id.btnDualLand), R.id.imgBackGround, R.id.relPhotoSorterView},
        };
    }

    /**
     * relativeBtnBack opens the frame chooser as a dialog; its grid is the gvSticker of the latest
     * dialog.
     */
    private static GridView openChooser(Activity editor) {
        editor.findViewById(R.id.relativeBtnBack).performClick();
        App.idle();
        return App.dialog().findViewById(R.id.gvSticker);
    }

    /** Checks the chooser lists frames and that the image loader shows the first, then taps the fourth. */
    private static void chooses(GridView grid, int[] frames) throws InterruptedException {
        assertEquals(frames.length, grid.getAdapter().getCount());
        // The first ImageView in the first cell is where the image loader draws frame 0.
        ImageView first = App.find(grid.getChildAt(0), ImageView.class).get(0);
        // The loader works in the background, so this polls up to 200 times at 20 ms, about four
        // seconds, while the cell still shows the app_ing_loaders drawable.
        for (int i = 0; i < 200 && App.shown(first) == R.drawable.app_ing_loaders; i++) {
            Thread.sleep(20);
            App.idle();
        }
        // Comparing one decoded pixel checks that the cell shows frames[0] itself and not just any
        // bitmap.
        assertEquals(BitmapFactory.decodeResource(grid.getResources(), frames[0]).getPixel(0, 0),
                ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(0, 0));
        // Position 3 is the fourth frame, which the callers then expect on screen.
        App.tapCell(grid, 3);
    }

    @Test
    public void everyFrameChooserShowsItsFramesAndATapApplies() throws Exception {
        for (Object[] editor : editors()) {
            Activity screen = (Activity) editor[0];
            ImageView frame = screen.findViewById((Integer) editor[1]);
            // The portrait dual editor is checked by its layout instead: after the tap, linear1 is
            // expected to carry weight 0.43.
            if (screen instanceof Frame_Dual_Port) {
                chooses(openChooser(screen), EditorAssets.backgroundIds);
                LinearLayout top = screen.findViewById(R.id.linear1);
                assertEquals(0.43f, ((LinearLayout.LayoutParams) top.getLayoutParams()).weight, 0.001);
            } else {
                // Both dual editors offer backgroundIds; the other editors offer backgrounds.
                int[] frames = screen instanceof Frame_Dual_Land ? EditorAssets.backgroundIds : EditorAssets.backgrounds;
                chooses(openChooser(screen), frames);
                assertEquals(frames[3], App.shown(frame));
            }
        }
        // btnSquareFrames sets layoutMode to 1, so this editor's chooser is expected to list only
        // the five backgroundsAlt frames.
        Activity square = App.tap(App.tap(App.launch(), R.id.btnSquareFrames), R.id.smallImage1);
        chooses(openChooser(square), EditorAssets.backgroundsAlt);
        assertEquals(EditorAssets.backgroundsAlt[3], App.shown(square.findViewById(R.id.imgBackGround123)));
    }

    @Test
    public void everyEditorPlacesTextInTheTappedFontAndStickers() {
        for (Object[] editor : editors()) {
            Activity screen = (Activity) editor[0];
            FrameLayout layer = screen.findViewById((Integer) editor[2]);
            screen.findViewById(R.id.relativeBtnText).performClick();
            App.idle();
            Dialog text = App.dialog();
            EditText field = text.findViewById(R.id.myEditText);
            field.setText("Hi");
            text.findViewById(R.id.textDialogFont).performClick();
            App.idle();
            // Width of "Hi" in the starting font; the tapped font has to change it by more than
            // 0.01 px.
            float width = field.getPaint().measureText("Hi");
            App.tapCell(text.findViewById(R.id.gvText1), 4);
            assertNotEquals(width, field.getPaint().measureText("Hi"), 0.01);
            // transparent, chosen after the opacity bar was moved, stays transparent
            text.findViewById(R.id.textDialogColorBG).performClick();
            App.idle();
            // Position 4 first sets an opaque background; position 0, tapped after the bar moves
            // to 128, is the 0xff123123 marker swatch.
            App.tapCell(text.findViewById(R.id.gvText3), 4);
            ((SeekBar) text.findViewById(R.id.seekBarText)).setProgress(128);
            App.tapCell(text.findViewById(R.id.gvText3), 0);
            assertEquals(Color.TRANSPARENT, ((ColorDrawable) field.getBackground()).getColor());
            text.findViewById(R.id.textDialogDone).performClick();
            App.idle();
            // Done places the text as the layer's first child, and the sticker tapped next makes
            // two.
            assertEquals(1, layer.getChildCount());

            screen.findViewById(R.id.relativeBtnSticker).performClick();
            App.idle();
            App.tapCell(App.dialog().findViewById(R.id.gvSticker), 2);
            assertEquals(2, layer.getChildCount());
        }
    }

    /**
     * Back is acted on at key up, so a full press, down then up, is sent.
     */
    private static void back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        App.idle();
    }

    @Test
    public void backAsksFirstInEveryEditorNoStaysYesLeaves() {
        for (Object[] editor : editors()) {
            Activity screen = (Activity) editor[0];
            back(screen);
            // The first Back only opens the question, so the screen must not be finishing yet.
            assertFalse(screen.isFinishing());
            AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
            question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            App.idle();
            assertFalse(screen.isFinishing());

            back(screen);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            App.idle();
            // The class name is the failure message, naming the editor that did not leave.
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void aPickThatIsNoImageIsRefusedAndLeavesTheSlotEmpty() throws Exception {
        // A file named .png whose bytes are text, so decoding it fails.
        File notAnImage = File.createTempFile("photo", ".png");
        try (FileWriter out = new FileWriter(notAnImage)) {
            out.write("no picture");
        }
        for (Object[] editor : editors()) {
            Activity screen = (Activity) editor[0];
            // Cleared for each editor so that the toast read below is this editor's own.
            ShadowToast.reset();
            App.pick(screen, R.id.relativeBtnImage1, notAnImage);
            assertEquals("Please try again...", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((FrameLayout) screen.findViewById((Integer) editor[2])).getChildCount());
            // A Frame_Greeting_Land editor stops here; the others go on to the save check.
            if (screen instanceof Frame_Greeting_Land) {
                continue;
            }
            // Only editors with a second slot get a good photo there, so the empty slot is the
            // first.
            if (screen.findViewById(R.id.relativeBtnImage2) != null) {
                App.pick(screen, R.id.relativeBtnImage2, App.photo(100, 100, Color.BLUE));
            }
            screen.findViewById(R.id.relativeBtnSaved).performClick();
            App.idle();
            // Saving with the first slot still empty must be refused with this toast.
            assertEquals("Please select both images.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void everyEditorSaysSoWhenTheImageCannotBeWritten() throws Exception {
        for (Object[] editor : editors()) {
            Activity screen = (Activity) editor[0];
            // a file where the save folder should be
            File folder = new File(Environment.getExternalStorageDirectory() + screen.getString(R.string.save_address));
            folder.getParentFile().mkdirs();
            assertTrue(folder.createNewFile() || folder.isFile());
            File photo = App.photo(100, 100, Color.BLUE);
            // Slots are filled as each editor has them, so the only failure left is the write.
            if (!(screen instanceof Frame_Greeting_Land)) {
                App.pick(screen, R.id.relativeBtnImage1, photo);
            }
            if (screen.findViewById(R.id.relativeBtnImage2) != null) {
                App.pick(screen, R.id.relativeBtnImage2, photo);
            }
            ShadowToast.reset();
            screen.findViewById(R.id.relativeBtnSaved).performClick();
            // The toast can come after Save returns, so this polls up to about four seconds for
            // any toast.
            for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(20);
                App.idle();
            }
            assertEquals("Couldn't save photo, error", ShadowToast.getTextOfLatestToast());
            // No share screen may open after a failed write.
            assertNull(shadowOf(screen).peekNextStartedActivity());
        }
    }
}
