package all.oneadapter;

/**
 * What the editors do when a cell of one of their grids is tapped.
 */
public interface EditorCallbacks {
	void onTextColorSelected(int color);

	void onBackgroundColorSelected(int color);

	/** font is the asset path of the font, such as "fonts/font_suit_1.ttf". */
	void onFontSelected(Object font);

	/**
	 * resId is the drawable resource of the tapped sticker.
	 */
	void onStickerSelected(int resId);
}
