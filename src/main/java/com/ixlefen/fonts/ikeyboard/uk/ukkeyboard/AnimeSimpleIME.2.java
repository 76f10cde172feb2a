package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.AdapterView;
import app.input.ImeInputController;
import java.util.ArrayList;

/**
 * Lint's NewApi check is off for the whole class, so calls above the minimum SDK level raise no
 * warning and need their own version guards.
 */
@SuppressLint("NewApi")
public class AnimeSimpleIME 
extends InputMethodService
implements KeyboardView.OnKeyboardActionListener, ShakeCallback
{


    /**
     * Ten entries, the same length as previewBackgrounds and themeColors.
     */
    private int[] keyBackgrounds = {
            R.drawable.key_unpresed10,
            R.drawable.key_unpresed20,
            R.drawable.key_unpresed30,
            R.drawable.key_unpresed40,
            R.drawable.key_unpresed50,
            R.drawable.key_unpresed60,
            R.drawable.key_unpresed70,
            R.drawable.key_unpresed80,
            R.drawable.key_unpresed90,
            R.drawable.key_unpresed100
    };
    private int[] previewBackgrounds = {
            R.drawable.preview_bg10,
            R.drawable.preview_bg20,
            R.drawable.preview_bg30,
            R.drawable.preview_bg40,
            R.drawable.preview_bg50,
            R.drawable.preview_bg60,
            R.drawable.preview_bg70,
            R.drawable.preview_bg80,
            R.drawable.preview_bg90,
            R.drawable.preview_bg100
    };

    // Key text color per theme index
    public static int[] themeColors = new int[]{
            0xFFFFFFFF,
            0xFF002E7D,
            0xFFFFFFFF,
            0xFF000000,
            0xFF020CA2,
            0xFFFFFFFF,
            0xFFFFFFFF,
            0xFFFFFFFF,
            0xFFFFFFFF,
            0xFFFFFFFF
    };

    /**
     * Read from themeColors[0] once, when each instance is constructed. Later writes to the shared
     * static array do not reach it, and an empty array would throw here.
     */
    int defaultColor = themeColors[0];

    ImeInputController downloadTask = null;
    boolean capsEnabled;
    Dialog dialog;

    private long lastKeyTime;
    int[] baseLayouts;
    int[] altLayouts;
    int[] baseLayouts2;
    int[] capsLayoutIds;
    int[] capsLayoutIds3Key;
    int[] capsSymbolLayoutIds3Key;

    
    int extraHeight;
    String currentWord;
    String composingText2;
    boolean hasPendingSuggestion;
    boolean hasCandidates2;

    ArrayList<String> suggestions;

    
    AdapterView.OnItemClickListener suggestionClickListener;
    
    View.OnClickListener clickListener;

}
