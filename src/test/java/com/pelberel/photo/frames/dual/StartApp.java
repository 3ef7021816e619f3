/*
 * Draws the launcher's whole window to target/launcher.png, then prints the title, the text of the
 * visible text views in tree order, and the picture's path. It makes no assert, so it only runs
 * the app and reports what it shows.
 */
package com.pelberel.photo.frames.dual;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: builds the launcher, draws its window to target/launcher.png and
 * prints what it shows. Run with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Frame_Home home = App.launch();
        View window = home.getWindow().getDecorView();
        // The path is made absolute so the printed line says where the file landed, whatever the
        // working directory.
        File picture = new File("target/launcher.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            App.draw(window).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(home.getTitle());
        print(window);
        System.out.println("picture: " + picture);
    }

    private static void print(View view) {
        // Only each view's own visibility is checked, so text inside a hidden parent still prints.
        // Buttons are text views, so their labels print too.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
