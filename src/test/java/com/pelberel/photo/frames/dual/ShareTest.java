/*
 * Covers the share screen reached by saving a creation. It must show the saved image, send it
 * through a chooser, and delete the file only when the dialog is confirmed. savedCreation builds a
 * saved first-frame creation and returns the share activity, and delete opens the delete dialog
 * and answers it. App.idle after each click lets the dialog and its result run before the asserts.
 */
package com.pelberel.photo.frames.dual;

import static com.pelberel.photo.frames.dual.SingleEditorTest.GREEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GalleryPhotos.class)
public class ShareTest {

    /**
     * Opens the portrait editor of the first frame and adds a 200x150 green photo. Saving yields
     * the share screen, whose intent data is the saved file's path.
     */
    private static Activity savedCreation() throws Exception {
        Activity editor = App.tap(App.tap(App.launch(), R.id.btnFrames), R.id.smallImage1);
        App.pick(editor, R.id.relativeBtnImage1, App.photo(200, 150, GREEN));
        return App.save(editor);
    }

    private static void delete(Activity share, int button) {
        share.findViewById(R.id.linearShare2).performClick();
        App.idle();
        // The dialog is taken as the latest alert dialog, so this must follow the click that
        // opened it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        App.idle();
    }

    @Test
    public void shareScreenShowsSharesAndDeletesTheSavedImage() throws Exception {
        Activity share = savedCreation();
        File file = new File(share.getIntent().getData().getPath());
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.imgShareImageShown)).getDrawable()).getBitmap();
        Bitmap saved = App.saved(share);
        // The shown bitmap matches the file in width and at the centre 120,150 of the 240x300
        // frame.
        assertEquals(saved.getWidth(), shown.getWidth());
        assertEquals(saved.getPixel(120, 150), shown.getPixel(120, 150));

        share.findViewById(R.id.imgShare).performClick();
        // Share starts a chooser wrapping an ACTION_SEND intent for any image type, with the file
        // as its stream and a text ending in the package name.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(share.getPackageName()));

        // Cancelling keeps the file and the screen open; confirming removes the file, shows a
        // toast and finishes the activity.
        delete(share, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertFalse(share.isFinishing());
        delete(share, AlertDialog.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals("Creation deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void aLargeImageIsShownScaledDownNotAtFullSize() throws Exception {
        // A 2000x1000 green image is written as a JPEG to external storage. The share screen is
        // then opened on its path directly, with no editor.
        Bitmap large = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        large.eraseColor(GREEN);
        File file = new File(Environment.getExternalStorageDirectory(), "large.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            large.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        App.launch();
        Activity share = App.open(new Intent().setClassName("com.pelberel.photo.frames.dual",
                Frame_Share.class.getName()).setData(Uri.parse(file.getPath())));
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.imgShareImageShown)).getDrawable()).getBitmap();
        // It is shown at 720x360, keeping the 2:1 ratio of the 2000x1000 file.
        assertEquals(720, shown.getWidth());
        assertEquals(360, shown.getHeight());
    }
}
