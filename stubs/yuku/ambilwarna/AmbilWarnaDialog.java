// Stand-in for the colour-picker library, which can't be had here: a small working picker built
// in code. Bars set the hue, saturation, brightness and, when asked, the alpha of the colour;
// OK hands the colour on, Cancel (or leaving the dialog) calls onCancel.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class AmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int color);
	}

	private static final String[] NAMES = {"Hue", "Saturation", "Brightness", "Alpha"};
	private static final int[] MAXIMA = {360, 100, 100, 255};

	private final AlertDialog dialog;
	private final int[] values = new int[4];
	private final View swatch;

	public AmbilWarnaDialog(Context context, int color, boolean supportsAlpha, final OnAmbilWarnaListener listener) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		values[0] = Math.round(hsv[0]);
		values[1] = Math.round(hsv[1] * 100);
		values[2] = Math.round(hsv[2] * 100);
		values[3] = supportsAlpha ? Color.alpha(color) : 255;

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		panel.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT,
				Math.round(48 * context.getResources().getDisplayMetrics().density));
		for (int i = 0; i < (supportsAlpha ? 4 : 3); i++) {
			final int channel = i;
			TextView name = new TextView(context);
			name.setText(NAMES[i]);
			SeekBar bar = new SeekBar(context);
			bar.setMax(MAXIMA[i]);
			bar.setProgress(values[i]);
			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					values[channel] = progress;
					swatch.setBackgroundColor(color());
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			panel.addView(name);
			panel.addView(bar);
		}
		swatch.setBackgroundColor(color());

		dialog = new AlertDialog.Builder(context).setView(panel)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onOk(AmbilWarnaDialog.this, color());
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.create();
	}

	private int color() {
		return Color.HSVToColor(values[3], new float[] {values[0], values[1] / 100f, values[2] / 100f});
	}

	/** Shows the picker. */
	public void d() {
		dialog.show();
	}
}
