/*
 * Groups of integer constants kept in fixed order. Final fixes each array reference, but callers
 * can still overwrite elements.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

final public class DrawableIds
{
    public final static int[] keyboardIcons = {
        2130837602,
        2130837603,
        2130837604,
        2130837605,
        2130837606,
        2130837607,
        2130837608,
        2130837609 };

    public final static int[] toolbarIcons = {
        2130837554,
        2130837555,
        2130837701,
        2130837724,
        2130837740,
    };

    public final static int[] buttonIcons = {
        2130837689,
        2130837690,
        2130837691,
        2130837692,
        2130837693,
        };

    /**
     * Mixes literal integers with the framework's divider attribute, so order matters wherever it
     * is passed as an attribute list.
     */
    public final static int[] themeAttrs = {
        16842976,
        android.R.attr.divider,
        16843685,
        2130837652};

    public final static int[] stickerIcons = {
        2130837893,
        2130837894,
        2130837895,
        2130837896,
        2130837897,
        2130837898,
        2130837899,
        2130837900,
        2130837901,
        2130837902
    };
}
