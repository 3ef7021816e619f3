package all.oneadapter;

import android.content.Context;

/**
 * Grid of colour swatches for the text background: a tapped swatch goes to
 * onBackgroundColorSelected.
 */
public class BackgroundColorAdapter extends StickerListAdapter {
	public BackgroundColorAdapter(Context context, int layoutId, int[] colors, EditorCallbacks callbacks) {
		super(context, layoutId, colors, callbacks);
	}

	/**
	 * Only the callback differs; each swatch is still drawn as a ColorDrawable of its colour, as
	 * in StickerListAdapter.
	 */
	@Override
	protected void select(int color) {
		callbacks.onBackgroundColorSelected(color);
	}
}
