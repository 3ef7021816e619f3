/*
 * Feeds a grid of font samples. getCount and getItem read the fontPaths array, getView draws each
 * cell's "Abc" in that cell's font, and a tap passes the cell's path to callbacks.onFontSelected.
 */
package all.oneadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid of fonts: each cell (layoutId, a TextView) shows a sample in the font at that asset path,
 * and a tapped cell hands the path to onFontSelected.
 */
public class FontAdapter extends BaseAdapter {
	private final Context context;
	private final int layoutId;
	private final String[] fontPaths;
	private final EditorCallbacks callbacks;

	public FontAdapter(Context context, int layoutId, String[] fontPaths, EditorCallbacks callbacks) {
		this.context = context;
		this.layoutId = layoutId;
		this.fontPaths = fontPaths;
		this.callbacks = callbacks;
	}

	@Override
	public int getCount() {
		return fontPaths.length;
	}

	@Override
	public Object getItem(int position) {
		return fontPaths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, so the typeface, text and listener below are all set
		// again for the new position.
		TextView cell = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layoutId, parent, false));
		cell.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
		cell.setText("Abc");
		// The listener captures this call's position. Setting it again on every bind keeps a
		// recycled cell from reporting the font it showed before.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callbacks.onFontSelected(fontPaths[position]);
			}
		});
		return cell;
	}
}
