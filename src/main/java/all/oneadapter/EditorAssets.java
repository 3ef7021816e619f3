package all.oneadapter;

import com.pelberel.photo.frames.dual.R;

/**
 * The frames, stickers and colours the editors' grids offer. Each thumbnail array lines up with
 * the frame array of the same set, since a grid position indexes both.
 */
public class EditorAssets {
	/**
	 * The ten single frames, offered while FrameConfig.layoutMode is 0.
	 */
	public static int[] backgrounds = {R.drawable.big_frame_01, R.drawable.big_frame_02,
			R.drawable.big_frame_03, R.drawable.big_frame_04, R.drawable.big_frame_05,
			R.drawable.big_frame_06, R.drawable.big_frame_07, R.drawable.big_frame_08,
			R.drawable.big_frame_09, R.drawable.big_frame_10};
	/**
	 * The thumbnails are the same array object as the frames, so position i in the grid is always
	 * frame i.
	 */
	public static int[] backgroundThumbs = backgrounds;

	public static int[] backgroundsAlt = {R.drawable.big_square_01, R.drawable.big_square_02,
			R.drawable.big_square_03, R.drawable.big_square_04, R.drawable.big_square_05};
	/**
	 * Same array as the square frames, so the two can never fall out of step.
	 */
	public static int[] backgroundThumbsAlt = backgroundsAlt;

	/**
	 * Frames of the dual editors; the launcher preselects the first one before opening either dual
	 * screen.
	 */
	public static int[] backgroundIds = {R.drawable.dual_big_frame_01, R.drawable.dual_big_frame_02,
			R.drawable.dual_big_frame_03, R.drawable.dual_big_frame_04, R.drawable.dual_big_frame_05,
			R.drawable.dual_big_frame_06, R.drawable.dual_big_frame_07, R.drawable.dual_big_frame_08,
			R.drawable.dual_big_frame_09, R.drawable.dual_big_frame_10};

	public static int[] stickers = {R.drawable.sticker_01, R.drawable.sticker_02, R.drawable.sticker_03,
			R.drawable.sticker_04, R.drawable.sticker_05, R.drawable.sticker_06};

	/**
	 * Swatches of the text and background colour grids. Two are markers: 0xff123123 opens the
	 * colour picker for the text and makes the background transparent; 0xfff2f1f0 opens the
	 * picker for the background.
	 */
	public static int[] colors = {0xff123123, 0xfff2f1f0, 0xff000000, 0xffffffff, 0xffe53935,
			0xffff9800, 0xffffeb3b, 0xff43a047, 0xff1e88e5, 0xff8e24aa};
}
