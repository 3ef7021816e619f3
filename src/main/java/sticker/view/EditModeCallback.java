package sticker.view;

/**
 * Lets a touch outside the stickers take the active sticker out of edit mode.
 */
public interface EditModeCallback {
	/**
	 * Called on every touch-down on a photo, before the photo is moved.
	 */
	void exitEditMode();
}
