/*
 * Checks that NinePatchUtil.createNinePatchDrawable reads the one-pixel marker border of a raw
 * .9.png bitmap into the drawable's padding and intrinsic size.
 */
package ninepatch;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NinePatchUtilTest {

	@Test
	public void paddingComesFromTheBorderMarkers() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// 10x8 raw .9.png: 8x6 content; stretch x 3-5, y 2-4; content x 1-6, y 1-3.
		Bitmap raw = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
		raw.eraseColor(Color.TRANSPARENT);
		for (int x = 1; x < 9; x++)
			for (int y = 1; y < 7; y++)
				raw.setPixel(x, y, Color.RED);
		for (int x = 4; x <= 5; x++) raw.setPixel(x, 0, Color.BLACK);
		for (int y = 3; y <= 4; y++) raw.setPixel(0, y, Color.BLACK);
		for (int x = 2; x <= 6; x++) raw.setPixel(x, 7, Color.BLACK);
		for (int y = 2; y <= 4; y++) raw.setPixel(9, y, Color.BLACK);
		// Matching the display density keeps the drawable from being scaled, so its sizes stay in
		// raw pixels.
		raw.setDensity(res.getDisplayMetrics().densityDpi);

		NinePatchDrawable d = NinePatchUtil.createNinePatchDrawable(res, raw, null);
		Rect padding = new Rect();
		d.getPadding(padding);
		// In content coordinates the bottom markers cover x 1–5 and the right markers y 1–3. Left
		// and top padding are therefore 1, right is 8 − 6 = 2 and bottom is 6 − 4 = 2.
		assertEquals(new Rect(1, 1, 2, 2), padding);
		// The one-pixel border is dropped on every side, leaving 10 − 2 by 8 − 2.
		assertEquals(8, d.getIntrinsicWidth());
		assertEquals(6, d.getIntrinsicHeight());
	}
}
