/*
 * Base grid adapter for int items. getView inflates or reuses a cell, calls show to draw the item
 * in its imgStickerItem image, and wires a tap to select. Here show paints a solid ColorDrawable
 * and select reports a text colour; subclasses replace either hook to show drawables or to report
 * other choices.
 */
package all.oneadapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelberel.photo.frames.dual.R;

/**
 * Grid of colour swatches for the text colour: a tapped swatch goes to onTextColorSelected. Each
 * cell is layoutId, holding the ImageView imgStickerItem. The other int grids extend it.
 */
public class StickerListAdapter extends BaseAdapter {
	private final Context context;
	private final int layoutId;
	private final int[] items;
	/**
	 * Protected so that subclasses' select overrides can reach the callbacks.
	 */
	protected final EditorCallbacks callbacks;

	public StickerListAdapter(Context context, int layoutId, int[] items, EditorCallbacks callbacks) {
		this.context = context;
		this.layoutId = layoutId;
		this.items = items;
		this.callbacks = callbacks;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The cast relies on the layout's imgStickerItem being an ImageView.
		show((ImageView) cell.findViewById(R.id.imgStickerItem), items[position]);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(items[position]);
			}
		});
		return cell;
	}

	/**
	 * The int is used as an ARGB colour, so a subclass holding drawable ids has to override this.
	 */
	protected void show(ImageView cell, int item) {
		cell.setImageDrawable(new ColorDrawable(item));
	}

	protected void select(int item) {
		callbacks.onTextColorSelected(item);
	}
}
