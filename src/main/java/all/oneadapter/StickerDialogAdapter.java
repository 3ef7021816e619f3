package all.oneadapter;

import android.content.Context;
import android.widget.ImageView;

/**
 * Grid of the sticker drawables: a tapped sticker goes to onStickerSelected.
 */
public class StickerDialogAdapter extends StickerListAdapter {
	public StickerDialogAdapter(Context context, int layoutId, int[] stickers, EditorCallbacks callbacks) {
		super(context, layoutId, stickers, callbacks);
	}

	/**
	 * Stickers are drawable ids, not colours, so the cell shows the resource instead of a swatch.
	 */
	@Override
	protected void show(ImageView cell, int sticker) {
		cell.setImageResource(sticker);
	}

	@Override
	protected void select(int sticker) {
		callbacks.onStickerSelected(sticker);
	}
}
