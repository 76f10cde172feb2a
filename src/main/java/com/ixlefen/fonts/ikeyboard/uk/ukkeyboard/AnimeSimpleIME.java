package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import broadcast.BroadcastHelper;
import dictionary.DictionaryStore;
import java.util.Map;
import suggestion.SuggestionAdapter;

/**
 * This annotation turns off the lint check for calls above the minimum API level across the whole
 * class. Any newer-API call added anywhere here will not be flagged, so each one needs its own
 * runtime version check.
 */
@SuppressLint("NewApi")
public class AnimeSimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, ExtraKeyListener {

    /**
     * This is static, so it holds one reference shared by every instance of the class. Whichever
     * code last assigns it decides which service instance callers reach.
     */
    public static InputMethodService serviceInstance;
    /**
     * These layout fields are static, so all instances share them. Reassigning them in one
     * instance changes what every other reader sees.
     */
    static LinearLayout topLayout;
    static LinearLayout bottomLayout;
    static FrameLayout overlayLayout;

    /**
     * This starts as an empty string rather than null, so string methods can be called on it
     * before the first assignment.
     */
    static String lastCommitted = "";
    static boolean featureEnabled = true;

    /**
     * These are ARGB colours. Every entry has alpha 0xFF, so all of them are fully opaque. There
     * are ten entries, the same count as the per-theme drawable arrays, so valid indexes are 0 to
     * 9. The array is public, static and mutable: any class can overwrite an entry, and every
     * reader sees the change.
     */
    public static int[] themeColors = {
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
     * This is static and private. It is false until something in this class sets it, and the value
     * is shared across instances.
     */
    private static boolean keyboardReady;
    private RelativeLayout contentsLayout;
    RelativeLayout emptyStateView;
    ListView suggestionList;
    RelativeLayout candidateContainer;
    private RelativeLayout candidateLayout;
    HorizontalListView candidateList;
    private RelativeLayout customMenuPanel;
    private RelativeLayout emojiContainer;
    View emojiView;
    ImageButton closeButton;
    /**
     * This is public and static with no initializer, so it starts false and is shared by all
     * instances.
     */
    public static boolean fullscreenFlag;
    public boolean autoSpaceEnabled = false;
    boolean autoCapEnabled;
    /**
     * This is keyed by Keyboard.Key objects, which keep Object's equals and hashCode. Lookups
     * therefore match only the very same Key instance. Keys from a newly built Keyboard will not
     * find entries stored under the old one.
     */
    private Map<Keyboard.Key, View> keyViews;
    // Keyboard state
    private AnimeKeyboard currentKeyboard;
    private AnimeMyKeypadKeyboardView keyboardView;
    private AudioManager audioManager;
    private VibratorHelper vibratorHelper;
    private BroadcastHelper broadcastHelper;
    boolean isComposing;
    String composingText;

    // UI Views
    View rootView;

    DictionaryStore dictionaryStore;
    LinearLayout keyboardLayout;
    boolean candidatesShown;
    NinePatchDrawable keyBgNinePatch;
    /**
     * The values are boxed Integers. get returns null for a missing string, and unboxing that null
     * into an int throws a NullPointerException.
     */
    private Map<String, Integer> codeMap;
    NinePatchDrawable keyPressedDrawable;
    NinePatchDrawable keyPressedDrawable2;

    Drawable background;
    Drawable candidateBackground;
    Drawable candidateDivider;
    Drawable keyBgSpecial;
    NinePatchDrawable emojiPressDrawable;

    NinePatchDrawable arrowOneDrawable;

    ListView emojiList;

    ListView languageList;
    Drawable deleteIcon;
    Drawable enterIcon;

    Drawable closeButtonBg;
    // Flags
    boolean backgroundLoaded;
    boolean hasBackgroundApi;
    /**
     * Changes made through the editor are not stored until apply() or commit() is called on it.
     * Reads through preferences will not see pending edits before that.
     */
    SharedPreferences preferences;
    // Preferences
    SharedPreferences.Editor prefsEditor;
    boolean capsFlag = false;
    boolean isTemplateMode = false;
    boolean emojiShown;
    NinePatchDrawable artPressDrawable;
    ImageButton searchButton;
    /**
     * Both of these start at 0, the first entry of any array they are used to index.
     */
    int layoutIndex = 0;
    int currentLayout = 0;
    SuggestionAdapter suggestionAdapter;
    boolean hasCandidates;
    /**
     * This public static flag starts true. The instance field autoCapEnabled starts false. The two
     * are separate values, so setting one never changes the other.
     */
    public static boolean autoCapEnabled2 = true;
    boolean autoShiftPending = false;
    NinePatchDrawable arrowTwoDrawable;
    NinePatchDrawable arrowThreeDrawable;
    boolean candidatesVisible = false;
    NinePatchDrawable arrowFourDrawable;
    boolean autoCapNext;
    boolean candidatesVisible2 = false;
    ImageButton closeButton2;
    boolean composing = false;
    boolean candidateExpanded = false;
    NinePatchDrawable searchPressDrawable;
    NinePatchDrawable closePressDrawable;

    // Keyboard layout resources: default, right-handed and left-handed variants,
    // each in lower case, caps and caps-lock form.
    int[] qwertyLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_gap_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_default_querty2};
    /**
     * Each layout array holds three entries, so valid indexes are 0 to 2. Only entry 0 differs
     * between the default, right-handed and left-handed variants. Entries 1 and 2 are the same
     * resources across all three.
     */
    int[] capsEngGapLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_gap_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_default_querty2};
    int[] capsQwertyLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_gap_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_default_querty2};
    /**
     * This shares entries 1 and 2 with the default lower-case array. Editing eng_default_querty1
     * or eng_default_querty2 therefore changes the right-handed and left-handed layouts too.
     */
    int[] rightQwertyLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_right_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_default_querty2};
    int[] capsRightQwertyLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_right_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_default_querty2};
    int[] capsLockRightLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_right_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_default_querty2};
    /**
     * Like the right-handed arrays, only entry 0 is specific to this variant. Entries 1 and 2 come
     * from the shared default resources.
     */
    int[] leftQwertyLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_left_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_default_querty2};
    int[] capsEngLeftLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_left_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_default_querty2};
    int[] capsOnEngLeftLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_left_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_default_querty2};

    /** Per-theme key background drawables, one entry for each of the ten themes */
    private int[] backKeyDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10};
    /**
     * Every one of the ten slots names the same resource. Choosing a theme index therefore never
     * changes the space key background. A theme-specific look needs a different resource placed in
     * that slot.
     */
    private int[] spaceKeyDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10};
    /**
     * All ten slots hold one resource, so the theme index has no visible effect here.
     */
    private int[] smallSpaceDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10};
    /**
     * All ten slots hold one resource, so the theme index has no visible effect here.
     */
    private int[] enterKeyDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10};
    /**
     * The off and on shift arrays each repeat a single resource in all ten slots. Shift still
     * looks different by state, but never by theme.
     */
    private int[] shiftOffDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10};
    private int[] shiftOnDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10};
    /**
     * Unlike the key background arrays, this one has a distinct resource per theme. Index 0 maps
     * to the 10 variant and index 9 to the 100 variant.
     */
    private int[] menuPressDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml20, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml30, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml40, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml50, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml60, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml70, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml80, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml90, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml100};
    private int[] emojiPressDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml20, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml30, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml40, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml50, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml60, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml70, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml80, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml90, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml100};
    /**
     * All ten slots hold the same resource, so this button looks the same under every theme.
     */
    private int[] artPressDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10};
    /**
     * All ten slots hold the same resource, so this button looks the same under every theme.
     */
    private int[] gifPressDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10};
    /**
     * This has a distinct resource per slot, following the same 10-to-100 order as the menu and
     * emoji arrays.
     */
    private int[] searchPressDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml20, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml30, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml40, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml50, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml60, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml70, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml80, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml90, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml100};
    /**
     * This has a distinct resource per slot, following the same 10-to-100 order as the menu and
     * emoji arrays.
     */
    private int[] closePressDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml20, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml30, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml40, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml50, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml60, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml70, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml80, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml90, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml100};
    /** Per-theme top bar backgrounds, one entry for each of the ten themes */
    private int[] topBgDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg20, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg30, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg40, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg50, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg60, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg70, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg80, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg90, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg100};
    /** Per-theme key-pressed backgrounds, one entry for each of the ten themes */
    private int[] keyPressedDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed20, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed30, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed40, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed50, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed60, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed70, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed80, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed90, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed100};


}
