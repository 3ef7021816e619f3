/*
 * Checks that each launcher button opens its screen and leaves the shared FrameConfig fields set
 * for it. The same launcher activity is tapped for every button, so each assert reads the state
 * the last tap left.
 */
package com.pelberel.photo.frames.dual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensEveryScreenWithItsSettings() {
        Frame_Home home = App.launch();
        // Launching alone fills in the screen height.
        assertTrue(FrameConfig.screenHeight > 0);

        assertTrue(App.tap(home, R.id.btnFrames) instanceof Frame_Single);
        assertEquals(0, FrameConfig.layoutMode);

        assertTrue(App.tap(home, R.id.btnSquareFrames) instanceof Frame_Single);
        assertEquals(1, FrameConfig.layoutMode);

        // Greetings sets the layout mode back to 0 after square mode left it at 1.
        assertTrue(App.tap(home, R.id.btnGreetings) instanceof Frame_Single_Greeting);
        assertEquals(0, FrameConfig.layoutMode);

        // The field is reset before each dual tap, since for index 0 the dual editor is expected
        // to show the first dual frame, dual_big_frame_01.
        FrameConfig.selectedFrame = 0;
        Activity dualPort = App.tap(home, R.id.btnDualPort);
        assertTrue(dualPort instanceof Frame_Dual_Port);
        assertEquals(R.drawable.dual_big_frame_01, App.shown(dualPort.findViewById(R.id.imgBackGround123)));

        FrameConfig.selectedFrame = 0;
        Activity dualLand = App.tap(home, R.id.btnDualLand);
        assertTrue(dualLand instanceof Frame_Dual_Land);
        assertEquals(R.drawable.dual_big_frame_01, App.shown(dualLand.findViewById(R.id.imgBackGround)));
    }
}
