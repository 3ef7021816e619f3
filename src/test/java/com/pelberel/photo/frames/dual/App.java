package com.pelberel.photo.frames.dual;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a user does: from the launcher, through the screens it opens. */
final class App {
    private App() {
    }

    static Frame_Home launch() {
        // A media provider is registered under the MediaStore authority before any screen can
        // query it.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        return Robolectric.buildActivity(Frame_Home.class).setup().get();
    }

    /** Taps the view and opens the screen it starts. */
    static Activity tap(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        // open fails the test when the tap started no screen.
        return open(shadowOf(from).getNextStartedActivity());
    }

    static Activity open(Intent intent) {
        assertNotNull("no screen was started", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Window focus is given too, as on a device once the screen is shown.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what the main thread has due, layout passes included. */
    static void idle() {
        // Advances the main looper by 100 ms, running posted tasks and any delayed ones due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static File photo(int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality, so every pixel reads back as color.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the photo button and answers the gallery chooser with the file. */
    static void pick(Activity editor, int buttonId, File photo) {
        editor.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        // The same start is also queued as a plain one; it is dropped here so later lookups see
        // only newer screens.
        shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
    }

    /** Taps Save and waits for the screen the save opens. */
    static Activity save(Activity editor) throws InterruptedException {
        editor.findViewById(R.id.relativeBtnSaved).performClick();
        // The saved screen may start later, so this polls up to 200 times at 20 ms, about four
        // seconds, idling in between.
        for (int i = 0; i < 200 && shadowOf(editor).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return open(shadowOf(editor).getNextStartedActivity());
    }

    /** Taps the middle of the cell at position in a grid that is on screen. */
    static void tapCell(GridView grid, int position) {
        // Children are only the visible cells, so the position is offset by the first visible one.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // Touched through the grid at the cell's centre, so the event reaches whatever is there,
        // as a finger would.
        touch(grid, (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f);
        // One second lets the grid's delayed tap and click callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** A touch gesture on view: down at the first point, moves through the others, up at the last. */
    static void touch(View view, float... points) {
        long down = SystemClock.uptimeMillis();
        // points are x, y pairs; an odd count throws here.
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Event times grow with the index, so each event is later than the one before; the up
            // comes last.
            dispatch(view, MotionEvent.obtain(down, down + i, action, points[i], points[i + 1], 0));
        }
        dispatch(view, MotionEvent.obtain(down, down + points.length, MotionEvent.ACTION_UP,
                points[points.length - 2], points[points.length - 1], 0));
        idle();
    }

    /** Two fingers on view, side by side around (x, y), spread from one distance to another. */
    static void pinch(View view, float x, float y, float fromSpan, float toSpan) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // The index bits mark the second pointer as the one going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Order of events: first finger down, second down, both move to the new span, second up,
        // first up.
        dispatch(view, fingers, 1, MotionEvent.ACTION_DOWN, x, y, fromSpan);
        dispatch(view, fingers, 2, MotionEvent.ACTION_POINTER_DOWN | second, x, y, fromSpan);
        dispatch(view, fingers, 2, MotionEvent.ACTION_MOVE, x, y, toSpan);
        dispatch(view, fingers, 2, MotionEvent.ACTION_POINTER_UP | second, x, y, toSpan);
        dispatch(view, fingers, 1, MotionEvent.ACTION_UP, x, y, toSpan);
        idle();
    }

    private static void dispatch(View view, MotionEvent.PointerProperties[] fingers, int count, int action,
            float x, float y, float span) {
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Both fingers sit on one horizontal line, centred on x: x 100 with span 40 puts them at
        // 80 and 120.
        at[0].x = x - span / 2;
        at[1].x = x + span / 2;
        at[0].y = at[1].y = y;
        dispatch(view, MotionEvent.obtain(0, 0, action, count, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void dispatch(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, so no view may keep a reference to it.
        event.recycle();
    }

    /** The views of a type under root, in layout order. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth first, each root before its children, which gives layout order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The drawable resource an image view shows. */
    static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Touches the colour picker's hue bar at hue and its square at full saturation and brightness, then taps OK. */
    static void pickColour(int hue) {
        AlertDialog picker = (AlertDialog) dialog();
        View hues = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // The hue bar runs from 360 at the top down to 0 at the bottom: hue 120 on a 300 px bar is
        // touched at 200.
        touch(hues, 0, hues.getMeasuredHeight() * (360 - hue) / 360f);
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // The square's top-right corner is full saturation and full brightness.
        touch(square, square.getMeasuredWidth(), 0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The image an editor saved, read from the file the share screen opened on. */
    static Bitmap saved(Activity share) {
        // The share screen's intent data is a file URI of the saved image.
        return BitmapFactory.decodeFile(share.getIntent().getData().getPath());
    }

    static Dialog dialog() {
        // Callers rely on the most recently shown dialog being the one they want.
        return ShadowDialog.getLatestDialog();
    }

    static Bitmap draw(View view) {
        // The view must already be laid out, since createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
