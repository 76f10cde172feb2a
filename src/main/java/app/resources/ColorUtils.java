/*
 * Static helpers for packed ARGB ints: they replace the alpha or the HSV value, read either back
 * as a fraction and format a color as hex.
 */
package app.resources;

import android.graphics.Color;

public class ColorUtils {

    // Replaces the alpha channel of the color with the given fraction (0..1).
    public static int withAlpha(float alphaFraction, int color) {
        // Example: withAlpha(0.5f, 0xFF336699) rounds 127.5 to 128 (0x80) and gives 0x80336699.
        return (alphaToByte(alphaFraction) << 24) | (color & 0x00ffffff);
    }

    public static int alphaToByte(float alpha) {
        return Math.round(alpha * 255);
    }

    // Replaces the HSV value (brightness) of the color.
    public static int withValue(int color, float value) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = value;
        return Color.HSVToColor(hsv);
    }

    public static float getAlphaFraction(int color) {
        // Inverse of alphaToByte up to rounding: 128 gives about 0.502.
        return Color.alpha(color) / 255f;
    }

    public static String toHexString(int color, boolean prependAlpha) {
        final int targetColor = prependAlpha
                ? color
                : color & 0x00ffffff;

        final String format = prependAlpha
                ? "#%08X"
                : "#%06X";

        // Example: without alpha, 0x80336699 is masked to 0x336699 and prints "#336699".
        return String.format(format, targetColor).toUpperCase();
    }

    public static float getValue(int color) {
        final float[] hsv = new float[3];

        Color.colorToHSV(color, hsv);

        return hsv[2];
    }

}
