/*
 * Holds named index constants and two int arrays of fixed resource identifier values.
 */
package app.resources;

/**
 * Resource ID arrays and index constants.
 */
public final class IconIndexes {

    public static final int indexZero = 0;

    public static final int indexOne = 1;

    public static final int indexThree = 3;

    public static final int indexFour = 4;

    public static final int indexSix = 6;

    public static final int indexTen = 10;

    /**
     * drawableIds has 13 entries, so indexTwelve selects its last one and every index here is in
     * range for it. Only indexZero is in range for singleDrawableIds.
     */
    public static final int indexTwelve = 12;

    /**
     * Single-entry resource ID array.
     */
    public static final int[] singleDrawableIds = {
        2130837741
    };

    /**
     * Resource ID array.
     */
    public static final int[] drawableIds = {
            2130837548,
            2130837549,
            2130837573,
            2130837643,
            2130837744,
            2130837809,
            2130837810,
            2130837868,
            2130837869,
            2130837870,
            2130837871,
            2130837872,
            2130837996
    };

}
