package sticker.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a photo beneath the frame: a touch first takes the active sticker out of edit
 * mode; one finger then drags the photo and two fingers pinch-scale it.
 */
public class TouchEditListener implements View.OnTouchListener {
	private final EditModeCallback callback;
	private float lastX, lastY, lastSpan;
	private boolean dragging;

	/** frame is the frame image drawn over the photo; the photo moves beneath it. */
	public TouchEditListener(EditModeCallback callback, View frame) {
		this.callback = callback;
	}

	@Override
	public boolean onTouch(View photo, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				callback.exitEditMode();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// The span must be set before the first two-finger move, since the scale divides
				// by it.
				lastSpan = span(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// the finger left behind starts a new drag from where it is
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// While two fingers are down the photo only scales; dragging resumes after one of
				// them lifts.
				if (event.getPointerCount() > 1) {
					float span = span(event);
					photo.setScaleX(photo.getScaleX() * span / lastSpan);
					photo.setScaleY(photo.getScaleY() * span / lastSpan);
					lastSpan = span;
				} else if (dragging) {
					// Raw screen coordinates, because the view's own coordinates shift as it is
					// translated.
					photo.setTranslationX(photo.getTranslationX() + event.getRawX() - lastX);
					photo.setTranslationY(photo.getTranslationY() + event.getRawY() - lastY);
				}
				break;
		}
		// This runs after the switch, so a move uses the anchor from the previous event. After a
		// finger lifts, the first one-finger move only resets the anchor.
		if (event.getPointerCount() == 1) {
			dragging = true;
			lastX = event.getRawX();
			lastY = event.getRawY();
		}
		return true;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
