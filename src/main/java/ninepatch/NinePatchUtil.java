/*
 * Builds a NinePatchDrawable from a bitmap. When the bitmap carries no compiled chunk, runs reads
 * the border marks, they are packed into a chunk buffer, and the border is cropped away. Both
 * paths then read the padding Rect back out of the same chunk header, so they must share one
 * layout.
 */
package ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Makes a NinePatchDrawable from a decoded .9.png: a compiled one carries its chunk; a raw one
 * has its 1-px black border read (top/left: stretch, bottom/right: padding) and cropped off.
 */
public class NinePatchUtil {
	private static final int BLACK = 0xFF000000;

	public static NinePatchDrawable createNinePatchDrawable(Resources res, Bitmap bitmap, String srcName) {
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk == null) {
			// w and h are the inner size without the 1-px border on each side, so a 12x12 image
			// gives 10x10.
			int w = bitmap.getWidth() - 2, h = bitmap.getHeight() - 2;
			ArrayList<Integer> xDivs = runs(bitmap, w, 0, true), yDivs = runs(bitmap, h, 0, false);
			ArrayList<Integer> xPad = runs(bitmap, w, h + 1, true), yPad = runs(bitmap, h, w + 1, false);
			// With no padding mark on the bottom or right edge, the stretch runs also serve as the
			// padding.
			if (xPad.isEmpty()) xPad = xDivs;
			if (yPad.isEmpty()) yPad = yDivs;
			// There is one column per gap between divs: divs + 1, minus one when a run starts at 0
			// and minus one when a run ends at w. For w = 10, xDivs [3, 7] gives 3 columns and [0,
			// 4] gives 2.
			int cols = xDivs.size() + 1 - (xDivs.size() > 0 && xDivs.get(0) == 0 ? 1 : 0) - (xDivs.size() > 0 && xDivs.get(xDivs.size() - 1) == w ? 1 : 0);
			int rows = yDivs.size() + 1 - (yDivs.size() > 0 && yDivs.get(0) == 0 ? 1 : 0) - (yDivs.size() > 0 && yDivs.get(yDivs.size() - 1) == h ? 1 : 0);
			// A 32-byte header (four bytes, then seven ints) comes before the divs and one int per
			// region.
			ByteBuffer b = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + cols * rows)).order(ByteOrder.nativeOrder());
			b.put((byte) 0).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) (cols * rows));
			b.putInt(0).putInt(0);
			// Only the first padding run counts: left is its start and right is w minus its end,
			// so xPad [2, 8] with w = 10 gives 2 and 2. Offsets 12, 16, 20 and 24 hold left,
			// right, top and bottom, and the Rect below reads them back in its own left, top,
			// right, bottom order.
			b.putInt(xPad.isEmpty() ? 0 : xPad.get(0)).putInt(xPad.isEmpty() ? 0 : w - xPad.get(1));
			b.putInt(yPad.isEmpty() ? 0 : yPad.get(0)).putInt(yPad.isEmpty() ? 0 : h - yPad.get(1));
			b.putInt(0);
			for (int d : xDivs) b.putInt(d);
			for (int d : yDivs) b.putInt(d);
			for (int i = 0; i < cols * rows; i++) b.putInt(1);
			chunk = b.array();
			// The crop happens after every read, because runs looks at the bitmap with its border
			// still on.
			bitmap = Bitmap.createBitmap(bitmap, 1, 1, w, h);
		}
		ByteBuffer b = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
		Rect padding = new Rect(b.getInt(12), b.getInt(20), b.getInt(16), b.getInt(24));
		return new NinePatchDrawable(res, bitmap, chunk, padding, srcName);
	}

	/** Start and end (exclusive), in cropped coordinates, of each black run on a border line. */
	private static ArrayList<Integer> runs(Bitmap bitmap, int length, int line, boolean horizontal) {
		ArrayList<Integer> divs = new ArrayList<Integer>();
		boolean black = false;
		// Going one step past the end, where now is false, closes a run that touches the far edge:
		// with length 5 and cropped pixels 2 and 3 black, the result is [2, 4]. Reading pixel i +
		// 1 skips the corner pixel.
		for (int i = 0; i <= length; i++) {
			boolean now = i < length && (horizontal ? bitmap.getPixel(i + 1, line) : bitmap.getPixel(line, i + 1)) == BLACK;
			if (now != black) divs.add(i);
			black = now;
		}
		return divs;
	}
}
