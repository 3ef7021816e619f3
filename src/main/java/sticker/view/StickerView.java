package sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One placed sticker, text or photo: a bitmap over the frame that is moved by a drag. In edit it
 * shows a border, a delete handle (red, top left) and a scale and rotate handle (blue, bottom
 * right). The view fills its parent, and a touch outside the sticker and its handles is not
 * taken, so it reaches the views beneath.
 */
public class StickerView extends View {

	public interface OperationListener {
		void onDelete();

		void onEdit(StickerView stickerView);

		void onTop(StickerView stickerView);
	}

	/**
	 * Gesture state: set on ACTION_DOWN, cleared again on up or cancel.
	 */
	private static final int NONE = 0, DRAG = 1, RESIZE = 2;

	private final Matrix matrix = new Matrix();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float handleRadius;
	private Bitmap bitmap;
	private boolean inEdit;
	/**
	 * True once the matrix is set for the current bitmap. A new bitmap clears it, and the next
	 * size change places that bitmap.
	 */
	private boolean placed;
	private OperationListener listener;
	private int mode = NONE;
	private float lastX, lastY;

	public StickerView(Context context) {
		super(context);
		// Handles have a 12 dp radius; the border is a sixth of that, 2 dp.
		handleRadius = 12 * getResources().getDisplayMetrics().density;
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(handleRadius / 6);
		deletePaint.setColor(Color.RED);
		resizePaint.setColor(Color.BLUE);
	}

	public void setImageResource(int resId) {
		setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		placed = false;
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener listener) {
		this.listener = listener;
	}

	/** The sticker starts in the middle, shrunk to fit when it is larger than the view. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (placed || bitmap == null || w == 0 || h == 0) {
			return;
		}
		// Never enlarges, because the scale is capped at 1. A 2000 x 1000 bitmap in a 1000 x 1000
		// view gets 0.5 and sits 250 px from the top.
		float scale = Math.min(1f, Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight()));
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
		placed = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, matrix, null);
		if (inEdit) {
			float[] c = corners();
			// Joins each corner to the next one, wrapping from bottom left back to top left.
			for (int i = 0; i < 8; i += 2) {
				canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
			}
			// Handles sit on the mapped top-left and bottom-right corners, so they follow rotation
			// and scale.
			canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
			canvas.drawCircle(c[4], c[5], handleRadius, resizePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				float[] c = corners();
				// Delete is tested before resize and before the body, so a handle that overlaps
				// the sticker wins.
				if (inEdit && near(x, y, c[0], c[1])) {
					listener.onDelete();
					return true;
				}
				if (inEdit && near(x, y, c[4], c[5])) {
					mode = RESIZE;
				} else if (contains(x, y)) {
					// Only a sticker not yet in edit reports onEdit; any touch on the body raises
					// it to the top and starts a drag at once.
					if (!inEdit) {
						listener.onEdit(this);
					}
					listener.onTop(this);
					mode = DRAG;
				} else {
					// The down is not taken, so the whole gesture falls through to the views
					// beneath this full-size view.
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.postTranslate(x - lastX, y - lastY);
				} else if (mode == RESIZE) {
					// Pivots on the sticker's current on-screen centre. Moving from 100 px to 150
					// px away from it scales by 1.5, and the change in angle around it becomes the
					// rotation.
					float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
					matrix.mapPoints(center);
					float scale = (float) (Math.hypot(x - center[0], y - center[1])
							/ Math.hypot(lastX - center[0], lastY - center[1]));
					double turn = Math.atan2(y - center[1], x - center[0])
							- Math.atan2(lastY - center[1], lastX - center[0]);
					matrix.postScale(scale, scale, center[0], center[1]);
					matrix.postRotate((float) Math.toDegrees(turn), center[0], center[1]);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mode = NONE;
				break;
		}
		// Stored after every event, the down included, so the first move measures from the touch
		// point.
		lastX = x;
		lastY = y;
		return true;
	}

	/** Top left, top right, bottom right and bottom left corners of the sticker on screen. */
	private float[] corners() {
		float[] c = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
		matrix.mapPoints(c);
		return c;
	}

	private boolean near(float x, float y, float handleX, float handleY) {
		// The touch area is 1.5 times the drawn handle radius.
		return Math.hypot(x - handleX, y - handleY) <= handleRadius * 1.5f;
	}

	private boolean contains(float x, float y) {
		// Maps the touch back into bitmap coordinates, so the test holds for a rotated or scaled
		// sticker.
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] p = {x, y};
		inverse.mapPoints(p);
		return p[0] >= 0 && p[1] >= 0 && p[0] < bitmap.getWidth() && p[1] < bitmap.getHeight();
	}
}
