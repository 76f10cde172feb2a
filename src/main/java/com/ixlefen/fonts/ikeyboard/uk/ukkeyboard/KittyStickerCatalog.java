/*
 * Eight sticker names.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import java.util.ArrayList;
import java.util.Arrays;

public class KittyStickerCatalog {
    public static String[] kittyNames={
            "kitty1",
            "kitty2",
            "kitty3",
            "kitty4",
            "kitty5",
            "kitty6",
            "kitty7",
            "kitty8"
    };
    /**
     * Built once at class load as a separate copy, so later edits to kittyNames or kittyList do
     * not reach the other.
     */
    public static ArrayList<String> kittyList=new ArrayList<String>(Arrays.asList(kittyNames));
}
