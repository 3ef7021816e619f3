/*
 * Checks that each thumbnail in the three picker modes opens the right editor class showing the
 * matching frame drawable. One picker activity is reused for every tap, and opens compares the
 * opened editor's class and the drawable its frame view shows.
 */
package com.pelberel.photo.frames.dual;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import all.oneadapter.EditorAssets;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Thumbnail ids in screen order, so THUMBS[i - 1] is the i-th thumbnail.
     */
    private static final int[] THUMBS = {R.id.smallImage1, R.id.smallImage2, R.id.smallImage3,
            R.id.smallImage4, R.id.smallImage5, R.id.smallImage6, R.id.smallImage7, R.id.smallImage8,
            R.id.smallImage9, R.id.smallImage10};

    /** Opens the thumbnail's editor and checks its type and the frame it shows. */
    private static void opens(Activity picker, int thumb, Class<?> editor, int frame, int frameView) {
        Activity opened = App.tap(picker, thumb);
        assertEquals(editor, opened.getClass());
        assertEquals(frame, App.shown(opened.findViewById(frameView)));
    }

    @Test
    public void frameTappedIsTheFrameTheEditorShows() {
        Activity picker = App.tap(App.launch(), R.id.btnFrames);
        // Frame numbers that open the landscape editor; binarySearch needs this array sorted,
        // which it is. For example, frame 5 opens Frame_Single_Land showing backgrounds[4] in
        // imgBackGround, and frame 3 opens the portrait editor with imgBackGround123.
        int[] landscape = {2, 5, 8, 9, 10};
        for (int i = 1; i <= 10; i++) {
            boolean land = Arrays.binarySearch(landscape, i) >= 0;
            opens(picker, THUMBS[i - 1], land ? Frame_Single_Land.class : Frame_Single_Port.class,
                    EditorAssets.backgrounds[i - 1], land ? R.id.imgBackGround : R.id.imgBackGround123);
        }
    }

    @Test
    public void squareModeOffersFiveSquaresAllInThePortraitEditor() {
        Activity picker = App.tap(App.launch(), R.id.btnSquareFrames);
        for (int i = 1; i <= 10; i++) {
            View thumb = picker.findViewById(THUMBS[i - 1]);
            // Square mode hides thumbnails 6 to 10, so only the first five are opened.
            if (i > 5) {
                assertEquals(View.GONE, thumb.getVisibility());
                continue;
            }
            // Each visible square thumbnail shows the same drawable its editor then shows as the
            // frame.
            int square = EditorAssets.backgroundsAlt[i - 1];
            assertEquals(square, App.shown((ImageView) thumb));
            opens(picker, THUMBS[i - 1], Frame_Single_Port.class, square, R.id.imgBackGround123);
        }
    }

    @Test
    public void everyGreetingOpensTheGreetingEditor() {
        Activity picker = App.tap(App.launch(), R.id.btnGreetings);
        int[] greetings = {R.drawable.big_greeting_01, R.drawable.big_greeting_02, R.drawable.big_greeting_03,
                R.drawable.big_greeting_04, R.drawable.big_greeting_05};
        // All five greetings open the landscape greeting editor, which shows the big version of
        // the picked card.
        for (int i = 0; i < 5; i++) {
            opens(picker, THUMBS[i], Frame_Greeting_Land.class, greetings[i], R.id.imgBackGround);
        }
    }
}
