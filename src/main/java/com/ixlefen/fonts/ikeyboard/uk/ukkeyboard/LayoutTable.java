package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

/**
 * The arrays are parallel: one index names the same layout variant in each.
 */
public class LayoutTable {
	public static int[] emojiIds={R.id.emojiQWERTY, R.id.emojiQWERTZ,R.id.emojiAlt3,R.id.emojiAlt5,R.id.emojiAlt7};
	public static int[] fontIds={R.id.fontQWERTY,R.id.fontQWERTZ,R.id.fontAlt3,R.id.fontAlt5,R.id.fontAlt7};
	public static int[] colorIds={R.id.colorQWERTY, R.id.colorQWERTZ,R.id.colorAlt3,R.id.colorAlt5,R.id.colorAlt7};
}
