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
import app.keyboard.ui.FilterableListAdapter;
import android.app.Dialog;
import android.widget.AdapterView;
import app.input.ImeInputController;
import java.util.ArrayList;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.Toast;
import android.content.Intent;
import android.util.Log;
import android.widget.GridView;
import app.keyboard.ui.LayoutGridAdapter;
import torneza.online.AnimeListThemeActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import dictionary.DictionaryLoadTask;
import android.view.HapticFeedbackConstants;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import prefs.PreferenceKeys;
import java.util.HashMap;
import java.util.List;
import ninepatch.NinePatchUtil;
import android.os.Handler;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.text.InputType;
import touch.TouchHelper.RepeatTouchListener;
import java.util.Collections;
import java.util.Comparator;
import android.graphics.Color;
import prediction.WordSuggester;
import android.view.Gravity;

/**
 * Input method service that draws the keyboard, the hint bar and the template and menu panels.
 * Several views and flags are static so that the static commitSuggestion can reach them through
 * imeService. It builds a themed keyboard view, either from bundled resources or from image files
 * of a downloaded theme, switches between the default keyboard and four numbered layouts, shows
 * word suggestions and replaces the last word on a shake. Its onKey handles the key codes from
 * the KeyboardView: negative codes switch layouts, move the cursor or edit the field; other codes
 * are committed as characters.
 *
 * Lint's NewApi check is off for the whole class, so calls above the minimum SDK level raise no
 * warning and need their own version guards.
 */
@SuppressLint("NewApi")
public class AnimeSimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, ExtraKeyListener {

    /**
     * Published by the constructor so that static code, such as commitSuggestion and the template
     * refilter in suggestionClickListener, can reach getCurrentInputConnection without an
     * instance. It holds the most recently constructed service, and nothing in this class clears
     * it again, so after onDestroy it still points at that service.
     */
    public static InputMethodService imeService;
    /**
     * Hint-word strip, found by setupHintList. Most branches set it and bottomContainer to
     * opposite visibilities, one VISIBLE and the other GONE. It is static so the static
     * commitSuggestion can close it.
     */
    static LinearLayout suggestionLayout;
    /**
     * Bar found in initMenuViews from mainMenuLay. Many handlers test whether it is GONE to learn
     * that the hint strip is up, and then swap the two back before doing their own work.
     */
    static LinearLayout bottomContainer;
    /**
     * Frame that holds the template list, looked up at the end of initMenuViews. While it is
     * VISIBLE, typed characters, deletes, picks and gesture words also change templateText and
     * refilter templateAdapter; while it is hidden, a committed character empties templateText
     * instead.
     */
    static FrameLayout templateFrame;

    /**
     * Word buffer fed to the suggestion filter; as a static it is shared by all instances.
     * This starts as an empty string rather than null, so string methods can be called on it
     * before the first assignment.
     */
    static String templateText = "";
    /**
     * Read by onPress, which asks the view for a preview only while this is true. The template
     * menu button clears it; commitSuggestion, the search button, the menu-open click, the -5000
     * key and each rebuild of the input view set it again.
     */
    static boolean keyPreviewAllowed = true;

    /**
     * Text color per theme, indexed by the saved theme position, so that position must stay below
     * 10, the count of the per-theme drawable arrays. Every entry is an opaque ARGB colour. The
     * array is public, static and mutable: any class can overwrite an entry, and every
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
     * Set after the add-template button has saved a template. Apart from the reset in the default
     * key branch, it is cleared by the theme-button click, commitSuggestion, the template menu
     * button, the -5000 key and each rebuild of the input view.
     */
    private static boolean templateAdded;
    /**
     * Main content area found in onCreateInputView. It receives either the plain background colour
     * or the saved keyboard image for the current orientation, and the edit and template buttons
     * remove emojiView and emojiList from it.
     */
    private RelativeLayout contentsLayout;
    /**
     * Placeholder that showTemplateEmptyState shows in place of templateList. The refilters after
     * a pick or a delete hide it and show the list again.
     */
    View emptyStateView;
    ListView templateList;
    /**
     * Extra container that the theme-button click, showMenuPopup, the -5000 key and the -2256 key
     * empty and hide before their own panel appears.
     */
    RelativeLayout candidateContainer;
    private RelativeLayout candidateLayout;
    /**
     * Horizontal list that shows the suggestion entries. Each suggestion task replaces its adapter
     * through AppSettings.createHintAdapter, sized with the list's current width, and its item
     * clicks go to suggestionClickListener.
     */
    HorizontalListView candidateList;
    /**
     * Panel that shows either the inflated menu from showMenuPopup or the number grid from
     * showNumberPopup in place of keyboardView. On the closing click of the theme button its
     * children are removed only once the fade-out has ended.
     */
    private RelativeLayout customMenuPanel;
    /**
     * Holds the emoji controller's view, added in onStartInputView. The -5000 key swaps it with
     * keyboardView, sized to the keyboard height plus extraHeight.
     */
    private RelativeLayout emojiContainer;
    View emojiView;
    ImageButton emojiButton;
    /**
     * onKey reads this as the shift state: while true, letters are committed upper case.
     * This is public and static with no initializer, so it starts false and is shared by all
     * instances.
     */
    public static boolean shiftOn;
    /**
     * Set by the -6003 and -6002 pages so that the next space first goes back to the letter
     * layout. The -2830 and -2831 branches clear it, which stops that space from recursing more
     * than once.
     */
    public boolean returnToLettersOnSpace = false;
    /**
     * True when onStartInputView saw an e-mail address field while layoutVariant was 0.
     * switchToChosenLanguage reads it to turn emailLayout back on when the user returns to variant
     * 0.
     */
    boolean emailField;
    /**
     * Created anew with each input view; the -2263, -2259, -2257 and -2254 keys clear it.
     */
    private Map<Keyboard.Key, View> keyViews;
    // Keyboard state
    private AnimeKeyboard currentKeyboard;
    /**
     * Themed view that draws currentKeyboard. The build methods and onKey assign currentKeyboard
     * and then call setKeyboard here; assigning the field alone does not change what the user
     * sees.
     */
    private AnimeMyKeypadKeyboardView keyboardView;
    /**
     * System audio service, fetched in initMenuViews; playKeySound plays the key-click effects
     * through it.
     */
    private AudioManager audioManager;
    /**
     * Obtained in initMenuViews through PreferencesHelper.getInstance; performKeyHaptic uses it
     * only when vibrationMillis is zero or more.
     */
    private PreferencesHelper feedbackHandler;
    /**
     * Created in onCreate and unregistered in onDestroy. The menu's speak button starts speech
     * input through it, and pauseSpeechIfPlaying asks it whether playback is running and pauses
     * it.
     */
    private BroadcastHelper broadcastHelper;
    /**
     * Set by the gesture task after it commits a predicted word. While true, the next delete
     * removes composingText plus one character in one step, and updateSuggestions skips the lookup
     * for the word being typed.
     */
    boolean isComposing;
    /**
     * Word last committed by the gesture task, whose length sizes that delete. The suggestion
     * click also stores the whole text before the cursor here.
     */
    String composingText;

    // UI Views
    View rootView;

    /**
     * Created again on each onStartInputView and handed to a DictionaryLoadTask. SuggestionTask
     * reads from it the words seen after a given word and the count of each pair.
     */
    DictionaryStore dictionaryStore;
    /**
     * Language chooser panel. showLanguagePanel shows it in place of keyboardView when panelMode
     * is 0; the layout switchers, the -5000 key and the -2256 key hide it again.
     */
    LinearLayout languagePanel;
    /**
     * Maps each word that followed the previous word to its pair count. SuggestionTask rebuilds it
     * on each run and hands it to WordSuggester.sortByFrequency.
     */
    private Map<String, Integer> followingWordCounts;
    /**
     * Pressed and normal key backgrounds handed to keyboardView.applyTheme. They come from the
     * per-theme arrays or, for an online theme, from nine-patch image files; their alpha is set
     * from AppSettings.keyAlpha just before use.
     */
    NinePatchDrawable keyPressedDrawable;
    NinePatchDrawable keyNormalDrawable;

    /**
     * Top-bar button backgrounds for the static theme. With AppSettings.tintIcons they get a
     * SRC_IN colour filter in AppSettings.themeColor, which keeps each icon's shape and repaints
     * it in that colour.
     */
    Drawable emojiButtonBg;
    Drawable searchButtonBg;
    Drawable menuButtonBg;
    Drawable gifButtonBg;
    NinePatchDrawable backDrawable;

    /**
     * The four arrow drawables come from the bundled arrow_1 to arrow_4 resources in both theme
     * branches and are passed to applyTheme last, in the order 2, 1, 4, 3.
     */
    NinePatchDrawable arrow2Drawable;

    ListView emojiList;

    /**
     * Found in initLanguageList and given AppSettings.languageAdapter when that adapter exists;
     * otherwise it keeps whatever adapter it had.
     */
    ListView languageList;
    Drawable topBarBg;
    /**
     * Key preview background handed to applyTheme; it comes from previewBackgrounds or from the
     * online theme's popup_bg image.
     */
    Drawable previewBg;

    Drawable closeButtonBg;
    // Flags
    boolean backgroundLoaded;
    /**
     * True on API 16 and later, where setBackground is used; on older versions the code falls back
     * to setBackgroundDrawable. Because NewApi lint is off for the class, this flag is the guard
     * for those calls.
     */
    boolean hasBackgroundApi;
    /**
     * Opened once, on the first onCreateInputView, with PreferenceKeys.PREFS_NAME and kept for the
     * life of the service. The theme position, the online-theme choice, the layout choice and the
     * saved templates are read from or written to it.
     */
    SharedPreferences preferences;
    // Preferences
    SharedPreferences.Editor prefsEditor;
    /**
     * Read only by the shift key while autoCapitalize is off: presses then alternate between the
     * caps-lock keyboard, with this true, and the lower-case keyboard, with it false. The -2830
     * and -2831 keys clear it on cased layouts.
     */
    boolean capsFlag = false;
    /**
     * Set by the first delete after typing, together with the shakeUndoText snapshot. onShake then
     * commits the whole snapshot instead of keeping the text up to the last space; a suggestion
     * pick and a shake clear it.
     */
    boolean undoWholeText = false;
    /**
     * True while the popup menu from showMenuPopup is up; each menu button, the emoji and search
     * buttons and several keys clear it. On the closing theme-button click the keyboard fade-in
     * plays only when it is false.
     */
    boolean menuShown;
    /**
     * Space key background, from spaceKeyDrawables at the theme position for the static theme and
     * from entry 0 for an online theme.
     */
    NinePatchDrawable spaceDrawable;
    /**
     * Found in onCreateInputView before initMenuViews attaches its click handler, which relies on
     * it already being assigned.
     */
    ImageButton searchButton;
    /**
     * Both start at 0; initDisplayHeight sets the height in pixels and onCreateInputView the theme.
     */
    int keyboardHeight = 0;
    int themeIndex = 0;
    boolean speechWasPlaying;
    /**
     * False for fields that take no suggestions (numbers, passwords, e-mail, URIs, filters); then
     * neither suggestions nor auto-capitalisation run. Static, so it is shared by every instance;
     * it starts true.
     */
    public static boolean suggestionsAllowed = true;
    /**
     * Guards the drop back to lower case after one shifted letter. When false, the next upper-case
     * letter sets it true and queues the drop, so one drop is queued per shifted run; lower-case a
     * to z letters and the unshift paths set it true.
     */
    boolean autoShiftPending = false;
    NinePatchDrawable arrow1Drawable;
    NinePatchDrawable arrow4Drawable;
    /**
     * Caps-lock state, set by the -978903 key and by the shift key while autoCapitalize is off.
     * While set, -2830 and -2831 show the caps-lock keyboard, and the delete and Enter keys skip
     * auto-capitalisation; the layout switchers clear it first.
     */
    boolean capsLockOn = false;
    NinePatchDrawable arrow3Drawable;
    /**
     * While set, buildLowerCaseKeyboard, buildUpperCaseKeyboard and refreshKeyboardLayout take
     * their layouts from LayoutTable's e-mail arrays, and onRelease does not start gesture
     * prediction. onStartInputView clears it for each field and sets it for e-mail fields at
     * variant 0.
     */
    boolean emailLayout;
    /**
     * True while a number or symbol page is shown; -2830 and -2831 clear it. While it is set, a
     * delete that empties the field does not turn auto-capitalisation on.
     */
    boolean symbolPageShown = false;
    /**
     * Found in onCreateInputView; initMenuViews attaches the handler that hides the input method.
     */
    ImageButton closeImeButton;
    /**
     * Cleared at the top of every onKey call. A space sets it at the end of updateSuggestions and
     * the first suggestion pick sets it, so the pick after a space, or after another pick, appends
     * instead of replacing the word before the cursor.
     */
    boolean wordFinished = false;
    boolean emojiPanelShown = false;
    /**
     * Shift key backgrounds, off and on, handed to applyTheme; for an online theme they are the
     * bundled resources at entry 0.
     */
    NinePatchDrawable shiftOffDrawable;
    NinePatchDrawable shiftOnDrawable;

    // Keyboard layout resources: default, right-handed and left-handed variants,
    // each in lower case, caps and caps-lock form.
    int[] gapLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_gap_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_default_querty2};
    int[] shiftGapLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_gap_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_default_querty2};
    int[] capsLockGapLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_gap_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_default_querty2};
    int[] rightLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_right_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_default_querty2};
    int[] shiftRightLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_right_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_default_querty2};
    int[] capsLockRightLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_right_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_default_querty2};
    int[] leftLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_left_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.eng_default_querty2};
    int[] shiftLeftLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_left_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.caps_eng_default_querty2};
    /**
     * Three XML keyboard layouts for caps-on English, separate from the per-language arrays below.
     */
    int[] capsLockLeftLayouts = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_left_default_querty, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_default_querty1, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_default_querty2};

    /** Per-theme key background drawables, one entry for each of the ten themes */
    private int[] backKeyDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_back10};
    /**
     * Every entry is the same resource, so the theme position does not change the space key; the
     * array still has ten entries so that any stored position from 0 to 9 indexes it.
     */
    private int[] spaceKeyDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_space10};
    private int[] smallSpaceDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_small_space10};
    /**
     * Like the space array, every entry is the same enter-key resource, so all ten themes share
     * one enter key.
     */
    private int[] enterKeyDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_enter10};
    /**
     * All ten entries are the same shift-off resource, and shiftOnDrawables below follows the same
     * pattern for the pressed state.
     */
    private int[] shiftOffDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_off10};
    private int[] shiftOnDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.btn_shift_on10};
    /**
     * Unlike the key arrays above, the press-state arrays for the menu, emoji, search and close
     * buttons hold a different resource for each theme position, from the 10 to the 100 variant.
     */
    private int[] menuPressDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml20, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml30, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml40, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml50, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml60, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml70, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml80, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml90, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.menupressxml100};
    private int[] emojiPressDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml20, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml30, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml40, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml50, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml60, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml70, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml80, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml90, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.emojipressxml100};
    /**
     * Every entry is the same art-button resource, and gifPressDrawables below likewise repeats a
     * single resource.
     */
    private int[] artPressDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.artpressxml10};
    private int[] gifPressDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.gifpressxml10};
    private int[] searchPressDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml20, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml30, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml40, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml50, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml60, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml70, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml80, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml90, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.searchpressxml100};
    private int[] closePressDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml20, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml30, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml40, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml50, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml60, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml70, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml80, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml90, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.closepressxml100};
    /** Per-theme top bar backgrounds, one entry for each of the ten themes */
    private int[] topBgDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg20, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg30, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg40, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg50, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg60, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg70, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg80, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg90, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.top_bg100};
    /** Per-theme key-pressed backgrounds, one entry for each of the ten themes */
    private int[] keyPressedDrawables = {com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed10, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed20, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed30, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed40, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed50, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed60, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed70, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed80, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed90, com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.drawable.key_presed100};


    /**
     * Unpressed key background per theme. onCreateInputView casts the loaded drawable to
     * NinePatchDrawable, so each resource must be a nine-patch or that cast throws
     * ClassCastException.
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
    /**
     * Key preview background per theme. It is used as a plain Drawable, so no nine-patch cast
     * applies to it.
     */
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

    /**
     * Starts as the first theme's color and is replaced with the active theme's color each time
     * the view is built.
     * Read from themeColors[0] once, when each instance is constructed. Later writes to the shared
     * static array do not reach it, and an empty array would throw here.
     */
    int defaultColor = themeColors[0];

    /**
     * Created in onStartInputView with the emoji container and the current input connection;
     * onWindowShown attaches its listeners again.
     */
    ImeInputController emojiController = null;
    /**
     * Set by the first delete after typing, when shakeUndoText is snapshotted; each committed
     * character and a shake clear it so the next delete run takes a new snapshot.
     */
    boolean undoSnapshotTaken;

    /**
     * A negative value selects the view's KEYBOARD_TAP haptic; zero or more is passed to
     * feedbackHandler.vibrate. The initializer sets -1 and nothing else in this class assigns it.
     */
    private long vibrationMillis;

    /**
     * Pixels added to keyboardView's height when a panel takes its place. It is 6 from the
     * initializer until initDisplayHeight replaces it with 3 dp.
     */
    int extraHeight;
    /**
     * Word the suggestion tasks work on. updateSuggestions sets it from the text before the
     * cursor, a pick sets it to the picked word or the original of an alternate, and
     * SuggestionTask appends its own padding to it on a background thread.
     */
    String currentWord;
    /**
     * True while the emoji panel or the theme-button menu is open. Every onKey call clears it
     * first, and the theme-button click uses it to choose between opening and closing.
     */
    boolean panelOpen;

    /**
     * Shared result list. Both lookup tasks replace it in doInBackground, the gesture task
     * replaces it from WordPredictor, and the add-template button resets it. It can be null before
     * a lookup, so the add in the click listener and the clear in switchToChosenLanguage run
     * inside try blocks.
     */
    ArrayList<String> suggestions;

    
    /**
     * Click handler for the theme button on the top bar, set in onCreateInputView. The first click
     * opens the menu; the next one closes it and brings the keyboard back.
     */
    View.OnClickListener clickListener;

    {
        new ArrayList<>();
        undoSnapshotTaken = false;
        currentWord = "";
        suggestions = null;
        vibrationMillis = -1;
        extraHeight = 6;
        panelOpen = false;
         clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Both the opening and the closing click first close the emoji panel and the
                // template bar and empty candidateContainer, so none of them stays up beside the
                // menu.
                emojiPanelShown = false;
                templateAdded = false;
                // AppSettings.menuClosed is set on both the opening and the closing click.
                AppSettings.menuClosed = true;
                templateFrame.setVisibility(View.GONE);
                if (candidateContainer.getVisibility() == View.VISIBLE) {
                    candidateContainer.setVisibility(View.GONE);
                }
                candidateContainer.removeAllViews();
                // panelOpen makes this a toggle. The first click opens the alternate layout
                // and sets it true. The next click closes the menu panel and sets it false.
                if (!panelOpen) {
                    menuShown = true;
                    keyPreviewAllowed = true;
                    showMenuPopup();
                    panelOpen = true;
                } else {
                    // A layout change made in settings while the menu was up rebuilds
                    // currentKeyboard from the current layout type before the keyboard comes back,
                    // and fades it in.
                    if (AppSettings.keyboardChanged) {
                        createKeyboard();
                        keyboardView.setKeyboard(currentKeyboard);
                        keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    }
                    panelOpen = false;
                    // The panel's children are removed in onAnimationEnd rather than straight
                    // away, so the menu stays visible while it fades out.
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_popup);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            customMenuPanel.setVisibility(View.GONE);
                            customMenuPanel.removeAllViews();
                            languagePanel.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    customMenuPanel.startAnimation(animation);
                    // Strips the icons of the special keys of the keyboard that is about to show
                    // again.
                    clearKeyIcons(false);
                    // The fade-in is skipped once menuShown is true. The open branch above always
                    // sets it.
                    if (!menuShown) {
                        keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    }
                    // The keyboard is made visible and the emoji container hidden whether or not
                    // the fade-in above was applied.
                    keyboardView.setVisibility(View.VISIBLE);
                    emojiContainer.setVisibility(View.GONE);
                }
                // Cleared after either branch, so a later close does not rebuild the keyboard
                // again.
                AppSettings.keyboardChanged = false;
            }
        };
    }

    int[] shiftLayouts = {R.xml.caps_eng_default_querty0, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2, R.xml.caps_arabic_default_querty7, R.xml.caps_bulgarian_default_querty4, R.xml.caps_catalan_default_querty12, R.xml.caps_croatian_default_querty17, R.xml.caps_czech_default_querty41, R.xml.caps_danish_default_querty13, R.xml.caps_dutch_default_querty23, R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16, R.xml.caps_finnish_default_querty29, R.xml.caps_georgian_default_querty10, R.xml.caps_german_default_querty14, R.xml.caps_greek_default_querty3, R.xml.caps_hebrew_default_querty9, R.xml.caps_hindi_default_querty8, R.xml.caps_hun_default_querty21, R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19, R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11, R.xml.caps_korean1_default_querty45, R.xml.caps_lithu_default_querty20, R.xml.caps_malay_default_querty22, R.xml.caps_norwe_default_querty24, R.xml.caps_persian_default_querty34, R.xml.caps_polish_default_querty25, R.xml.caps_portug_default_querty26, R.xml.caps_roman_default_querty27, R.xml.caps_russian_default_querty5, R.xml.caps_serbian_default_querty33, R.xml.caps_spanish_default_querty15, R.xml.caps_slovak_default_querty28, R.xml.caps_swedish_default_querty30, R.xml.caps_tagalog_default_querty31, R.xml.caps_thai_default_querty35, R.xml.caps_turkish_default_querty37, R.xml.caps_turkishfkey_default_querty42, R.xml.caps_ukrai_default_querty32, R.xml.caps_urdu_default_querty6, R.xml.caps_viet_default_querty40, R.xml.caps_chai1_default_querty36, R.xml.caps_chai2_default_querty38, R.xml.caps_chai3_default_querty44, R.xml.caps_belarusian_default_querty0, R.xml.caps_estonian_default_querty0, R.xml.caps_icelandic_default_querty0, R.xml.caps_kirghiz_default_querty0, R.xml.caps_latvian_default_querty0, R.xml.caps_macedonain_default_querty0};

    /**
     * Same language order as shiftLayouts and lowerLayouts, so one index selects the same
     * language in all three.
     */
    int[] capsLockLayouts = {R.xml.capson_eng_default_querty0, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2, R.xml.capson_arabic_default_querty7, R.xml.capson_bulgarian_default_querty4, R.xml.capson_catalan_default_querty12, R.xml.capson_croatian_default_querty17, R.xml.capson_czech_default_querty41, R.xml.capson_danish_default_querty13, R.xml.capson_dutch_default_querty23, R.xml.capson_dutch1_default_querty43, R.xml.capson_french_default_querty16, R.xml.capson_finnish_default_querty29, R.xml.capson_georgian_default_querty10, R.xml.capson_german_default_querty14, R.xml.capson_greek_default_querty3, R.xml.capson_hebrew_default_querty9, R.xml.capson_hindi_default_querty8, R.xml.capson_hun_default_querty21, R.xml.capson_indonesian_default_querty18, R.xml.capson_italian_default_querty19, R.xml.capson_japanese_default_querty39, R.xml.capson_korean_default_querty11, R.xml.capson_korean1_default_querty45, R.xml.capson_lithu_default_querty20, R.xml.capson_malay_default_querty22, R.xml.capson_norwe_default_querty24, R.xml.capson_persian_default_querty34, R.xml.capson_polish_default_querty25, R.xml.capson_portug_default_querty26, R.xml.capson_roman_default_querty27, R.xml.capson_russian_default_querty5, R.xml.capson_serbian_default_querty33, R.xml.capson_spanish_default_querty15, R.xml.capson_slovak_default_querty28, R.xml.capson_swedish_default_querty30, R.xml.capson_tagalog_default_querty31, R.xml.capson_thai_default_querty35, R.xml.capson_turkish_default_querty37, R.xml.capson_turkishfkey_default_querty42, R.xml.capson_ukrai_default_querty32, R.xml.capson_urdu_default_querty6, R.xml.capson_viet_default_querty40, R.xml.capson_chai1_default_querty36, R.xml.capson_chai2_default_querty38, R.xml.capson_chai3_default_querty44, R.xml.capson_belarusian_default_querty0, R.xml.capson_estonian_default_querty0, R.xml.capson_icelandic_default_querty0, R.xml.capson_kirghiz_default_querty0, R.xml.capson_latvian_default_querty0, R.xml.capson_macedonain_default_querty0};

    /**
     * Same order as capsLock3KeyLayouts and lower3KeyLayouts, so an index selects the same language
     * in those three. A language added here needs an entry at the same index in both.
     */
    int[] shift3KeyLayouts = {R.xml.caps_eng_default_querty3key0, R.xml.caps_eng_default_querty3key1, R.xml.caps_eng_default_querty3key2, R.xml.caps_arabic_default_querty3key7, R.xml.caps_bulgarian_default_querty3key4, R.xml.caps_catalan_default_querty3key12, R.xml.caps_croatian_default_querty3key17, R.xml.caps_czech_default_querty3key41, R.xml.caps_danish_default_querty3key13, R.xml.caps_dutch_default_querty3key23, R.xml.caps_dutch1_default_querty3key43, R.xml.caps_french_default_querty3key16, R.xml.caps_finnish_default_querty3key29, R.xml.caps_german_default_querty3key14, R.xml.caps_german_default_querty3key14, R.xml.caps_greek_default_querty3key3, R.xml.caps_hebrew_default_querty3key9, R.xml.caps_hindi_default_querty3key8, R.xml.caps_hun_default_querty3key21, R.xml.caps_indonesian_default_querty3key18, R.xml.caps_italian_default_querty3key19, R.xml.caps_japanese_default_querty3key39, R.xml.caps_korean_default_querty3key11, R.xml.caps_korean1_default_querty3key45, R.xml.caps_lithu_default_querty3key20, R.xml.caps_malay_default_querty3key22, R.xml.caps_norwe_default_querty3key24, R.xml.caps_persian_default_querty3key34, R.xml.caps_polish_default_querty3key25, R.xml.caps_portug_default_querty3key26, R.xml.caps_roman_default_querty3key27, R.xml.caps_russian_default_querty3key5, R.xml.caps_serbian_default_querty3key33, R.xml.caps_spanish_default_querty3key15, R.xml.caps_slovak_default_querty3key28, R.xml.caps_swedish_default_querty3key30, R.xml.caps_tagalog_default_querty3key31, R.xml.caps_thai_default_querty3key35, R.xml.caps_turkish_default_querty3key37, R.xml.caps_turkishfkey_default_querty3key42, R.xml.caps_ukrai_default_querty3key32, R.xml.caps_urdu_default_querty3key6, R.xml.caps_viet_default_querty3key40, R.xml.caps_chai1_default_querty3key36, R.xml.caps_chai2_default_querty3key38, R.xml.caps_chai3_default_querty3key44, R.xml.caps_belarusian_default_querty3key0, R.xml.caps_estonian_default_querty3key0, R.xml.caps_icelandic_default_querty3key0, R.xml.caps_kirghiz_default_querty3key0, R.xml.caps_latvian_default_querty3key0, R.xml.caps_macedonain_default_querty3key0};
    int[] capsLock3KeyLayouts = {R.xml.capson_eng_default_querty3key0, R.xml.capson_eng_default_querty3key1, R.xml.capson_eng_default_querty3key2, R.xml.capson_arabic_default_querty3key7, R.xml.capson_bulgarian_default_querty3key4, R.xml.capson_catalan_default_querty3key12, R.xml.capson_croatian_default_querty3key17, R.xml.capson_czech_default_querty3key41, R.xml.capson_danish_default_querty3key13, R.xml.capson_dutch_default_querty3key23, R.xml.capson_dutch1_default_querty3key43, R.xml.capson_french_default_querty3key16, R.xml.capson_finnish_default_querty3key29, R.xml.capson_german_default_querty3key14, R.xml.capson_german_default_querty3key14, R.xml.capson_greek_default_querty3key3, R.xml.capson_hebrew_default_querty3key9, R.xml.capson_hindi_default_querty3key8, R.xml.capson_hun_default_querty3key21, R.xml.capson_indonesian_default_querty3key18, R.xml.capson_italian_default_querty3key19, R.xml.capson_japanese_default_querty3key39, R.xml.capson_korean_default_querty3key11, R.xml.capson_korean1_default_querty3key45, R.xml.capson_lithu_default_querty3key20, R.xml.capson_malay_default_querty3key22, R.xml.capson_norwe_default_querty3key24, R.xml.capson_persian_default_querty3key34, R.xml.capson_polish_default_querty3key25, R.xml.capson_portug_default_querty3key26, R.xml.capson_roman_default_querty3key27, R.xml.capson_russian_default_querty3key5, R.xml.capson_serbian_default_querty3key33, R.xml.capson_spanish_default_querty3key15, R.xml.capson_slovak_default_querty3key28, R.xml.capson_swedish_default_querty3key30, R.xml.capson_tagalog_default_querty3key31, R.xml.capson_thai_default_querty3key35, R.xml.capson_turkish_default_querty3key37, R.xml.capson_turkishfkey_default_querty3key42, R.xml.capson_ukrai_default_querty3key32, R.xml.capson_urdu_default_querty3key6, R.xml.capson_viet_default_querty3key40, R.xml.capson_chai1_default_querty3key36, R.xml.capson_chai2_default_querty3key38, R.xml.capson_chai3_default_querty3key44, R.xml.capson_belarusian_default_querty3key0, R.xml.capson_estonian_default_querty3key0, R.xml.capson_icelandic_default_querty3key0, R.xml.capson_kirghiz_default_querty3key0, R.xml.capson_latvian_default_querty3key0, R.xml.capson_macedonain_default_querty3key0};
    int[] lowerLayouts = {R.xml.eng_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2, R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4, R.xml.catalan_default_querty12, R.xml.croatian_default_querty17, R.xml.czech_default_querty41, R.xml.danish_default_querty13, R.xml.dutch_default_querty23, R.xml.dutch1_default_querty43, R.xml.french_default_querty16, R.xml.finnish_default_querty29, R.xml.georgian_default_querty10, R.xml.german_default_querty14, R.xml.greek_default_querty3, R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8, R.xml.hun_default_querty21, R.xml.indonesian_default_querty18, R.xml.italian_default_querty19, R.xml.japanese_default_querty39, R.xml.korean_default_querty11, R.xml.korean1_default_querty45, R.xml.lithu_default_querty20, R.xml.malay_default_querty22, R.xml.norwe_default_querty24, R.xml.persian_default_querty34, R.xml.polish_default_querty25, R.xml.portug_default_querty26, R.xml.roman_default_querty27, R.xml.russian_default_querty5, R.xml.serbian_default_querty33, R.xml.spanish_default_querty15, R.xml.slovak_default_querty28, R.xml.swedish_default_querty30, R.xml.tagalog_default_querty31, R.xml.thai_default_querty35, R.xml.turkish_default_querty37, R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32, R.xml.urdu_default_querty6, R.xml.viet_default_querty40, R.xml.chai1_default_querty36, R.xml.chai2_default_querty38, R.xml.chai3_default_querty44, R.xml.belarusian_default_querty0, R.xml.estonian_default_querty0, R.xml.icelandic_default_querty0, R.xml.kirghiz_default_querty0, R.xml.latvian_default_querty0, R.xml.macedonain_default_querty0};

    int[] lower3KeyLayouts = {R.xml.eng_default_querty3key0, R.xml.eng_default_querty3key1, R.xml.eng_default_querty3key2, R.xml.arabic_default_querty3key7, R.xml.bulgarian_default_querty3key4, R.xml.catalan_default_querty3key12, R.xml.croatian_default_querty3key17, R.xml.czech_default_querty3key41, R.xml.danish_default_querty3key13, R.xml.dutch_default_querty3key23, R.xml.dutch1_default_querty3key43, R.xml.french_default_querty3key16, R.xml.finnish_default_querty3key29, R.xml.german_default_querty3key14, R.xml.german_default_querty3key14, R.xml.greek_default_querty3key3, R.xml.hebrew_default_querty3key9, R.xml.hindi_default_querty3key8, R.xml.hun_default_querty3key21, R.xml.indonesian_default_querty3key18, R.xml.italian_default_querty3key19, R.xml.japanese_default_querty3key39, R.xml.korean_default_querty3key11, R.xml.korean1_default_querty3key45, R.xml.lithu_default_querty3key20, R.xml.malay_default_querty3key22, R.xml.norwe_default_querty3key24, R.xml.persian_default_querty3key34, R.xml.polish_default_querty3key25, R.xml.portug_default_querty3key26, R.xml.roman_default_querty3key27, R.xml.russian_default_querty3key5, R.xml.serbian_default_querty3key33, R.xml.spanish_default_querty3key15, R.xml.slovak_default_querty3key28, R.xml.swedish_default_querty3key30, R.xml.tagalog_default_querty3key31, R.xml.thai_default_querty3key35, R.xml.turkish_default_querty3key37, R.xml.turkishfkey_default_querty3key42, R.xml.ukrai_default_querty3key32, R.xml.urdu_default_querty3key6, R.xml.viet_default_querty3key40, R.xml.chai1_default_querty3key36, R.xml.chai2_default_querty3key38, R.xml.chai3_default_querty3key44, R.xml.belarusian_default_querty3key0, R.xml.estonian_default_querty3key0, R.xml.icelandic_default_querty3key0, R.xml.kirghiz_default_querty3key0, R.xml.latvian_default_querty3key0, R.xml.macedonain_default_querty3key0};

    String shakeUndoText = "";

    AdapterView.OnItemClickListener suggestionClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            String suggestion = "";
             // A pick ends any gesture composition, so the next delete removes one character
             // instead of a whole word, and it switches onShake back to replacing from the last
             // space.
             isComposing = false;
             undoWholeText = false;

            suggestion = (String) parent.getItemAtPosition(position);
            // With no current word, or on the blank entry the strip shows while a lookup runs,
            // nothing is inserted or saved. The state resets above still apply.
            if (!currentWord.equals("") && !suggestion.equals("")) {

                // The word as typed is kept so that a later shake can put it back in place of the
                // picked suggestion.
                shakeUndoText = currentWord;


                // Two kinds of entry mean save this word: the literal Touch to add entry and the
                // typed word that SuggestionLoadTask put first in quotes.
                if (suggestion.equals("Touch to add") || suggestion.startsWith("\"") && suggestion.endsWith("\"")) {

                    // Add the typed word to the user dictionary
                    if (!AppSettings.userWords.contains(currentWord.toLowerCase())) {

                        try {
                            suggestions.add(currentWord
                                    .toLowerCase());
                        } catch (Exception e) {
                        }
                    }
                    AppSettings.userWords.add(currentWord.toLowerCase());

                    Toast.makeText(
                            getApplicationContext(),
                            "Word Added Successfully",
                            Toast.LENGTH_LONG).show();

                    // The typed word is cleared and the strip swapped back for the bottom bar, so
                    // the next letter starts a fresh lookup.
                    currentWord = "";

                    suggestionLayout.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);

                } else {

                    // While the list still holds the Touch to add entry, any pick, including the
                    // plain typed word in front of it, saves the word instead of inserting it.
                    if (!suggestions.contains("Touch to add")) {

                        CharSequence s = null;

                        CharSequence charSequence = getCurrentInputConnection()
                                .getExtractedText(new ExtractedTextRequest(), 0).text
                                .toString();

                        // The first pick after wordFinished is cleared replaces the partly typed
                        // word. Later picks only append.
                        if (!wordFinished) {
                            CharSequence textBeforeCursor = getCurrentInputConnection()
                                    .getTextBeforeCursor(Integer.MAX_VALUE, 0);

                            // The whole text before the cursor is kept in composingText before it
                            // is edited.
                            composingText = "" + textBeforeCursor;

                            String trimmedBefore = ("" + textBeforeCursor).trim();

                            // Worked example: with "hello wor" before the cursor, lastIndexOf(" ")
                            // is 5 and substring(5) is " wor", which is 4 characters long. The
                            // call deletes those 4 characters before the cursor and none after
                            // it. The commit below puts the space back ahead of the suggestion.
                            if (trimmedBefore.contains(" ")) {

                                getCurrentInputConnection()
                                        .deleteSurroundingText(
                                                trimmedBefore.substring(
                                                        trimmedBefore.lastIndexOf(" "),
                                                        trimmedBefore.length())
                                                        .length(), 0);

                                s = " " + suggestion;
                            } else {
                                // With no space the trimmed text before the cursor is a single
                                // word and is deleted whole. Example: 'helo' picked as 'hello'
                                // deletes 4 characters and commits 'Hello ' with a capital first
                                // letter and a trailing space.
                                getCurrentInputConnection()
                                        .deleteSurroundingText(
                                                trimmedBefore.length(), 0);



                                s = suggestion.substring(0, 1)
                                        .toUpperCase()
                                        + suggestion
                                        .substring(
                                                1,
                                                suggestion.length()) + " ";
                            }

                            // A new cursor position of 1 leaves the cursor just after the
                            // committed text.
                            getCurrentInputConnection().commitText(s, 1);

                            // Later picks now append, until the next key press clears wordFinished
                            // at the top of onKey.
                            wordFinished = true;
                        } else {
                            // Append branch, used for next-word picks after a space or an earlier
                            // pick: nothing is deleted and the suggestion is committed after the
                            // existing text.
                            CharSequence textBeforeCursor = getCurrentInputConnection()
                                    .getTextBeforeCursor(Integer.MAX_VALUE, 0);

                            composingText = "" + textBeforeCursor;

                            String trimmedBefore = ("" + textBeforeCursor).trim();

                            charSequence = suggestion;

                            // A leading space is added only when the text before the cursor
                            // already holds more than one word and does not end in a space. The
                            // first word of a field gets none.
                            if (trimmedBefore.contains(" ") && !composingText.endsWith(" ")) {
                                charSequence = " " + charSequence;
                            }

                            getCurrentInputConnection()
                                    .commitText(charSequence, 1);
                        }

                        // currentWord is set to the picked word, or to the original of an
                        // alternate, so the SuggestionTask started below can look up the words
                        // recorded after it.
                        currentWord = "";

                        // alternates and words are read as parallel lists that share
                        // an index. lastIndexOf means the last matching alternate decides which
                        // original becomes currentWord.
                        if (AlternateWordTable.alternates.contains(suggestion
                                .trim())) {
                            int index = AlternateWordTable.alternates
                                    .lastIndexOf(suggestion.trim());
                            currentWord = AlternateWordTable.words
                                    .get(index).trim();
                        } else {
                            currentWord = suggestion.trim();
                        }

                        // The list is refiltered only when the adapter exists, the bottom bar is
                        // showing and templateText holds text. Otherwise the list is left as it
                        // is.
                        if (templateAdapter == null
                                || templateFrame.getVisibility() != View.VISIBLE
                                || templateText.length() <= 0) {

                        } else {
                            templateList.setVisibility(View.VISIBLE);
                            emptyStateView.setVisibility(View.GONE);

                            CharSequence currentword = AnimeSimpleIME.imeService
                                    .getCurrentInputConnection()
                                    .getExtractedText(new ExtractedTextRequest(), 0).text;
                            // templateText is replaced with the full extracted text only when it
                            // no longer contains it.
                            if (!templateText
                                    .contains((String) currentword)) {

                                currentword = AnimeSimpleIME.imeService
                                        .getCurrentInputConnection()
                                        .getExtractedText(new ExtractedTextRequest(), 0).text;
                                templateText = (String) currentword;
                            }

                            templateAdapter.getFilter().filter(
                                    getLastSentence());

                        }


                        // The next-word lookup runs on AsyncTask's thread pool when
                        // AppSettings.useThreadPool is set, otherwise on the default serial
                        // executor.
                        if(AppSettings.useThreadPool) {
                            new SuggestionTask().executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                        }else {
                            new SuggestionTask().execute();
                        }
                    } else {


                        // Touch to add branch for a plain entry: the lower-cased typed word is
                        // saved, a toast confirms it and the strip closes, but nothing is inserted
                        // into the field.
                        if (!AppSettings.userWords.contains(currentWord
                                .toLowerCase())) {
                            AppSettings.userWords.add(currentWord
                                    .toLowerCase());

                        }

                        Toast.makeText(getApplicationContext(),
                                "Word Added Successfully",
                                Toast.LENGTH_LONG).show();
                        currentWord = "";
                        suggestionLayout.setVisibility(View.GONE);
                        bottomContainer.setVisibility(View.VISIBLE);

                    }
                }
            }
        }

    };

    /**
     * Closed by dismissDialog when it is not null.
     */
    Dialog dialog = null;
   boolean selectionMode = false;

    /**
     * The service is published statically as soon as it is constructed. Code that reads
     * imeService, such as the refilter above, sees the most recently constructed instance.
     *
     * Each layout table holds three XML keyboards. Only entry 0 differs between the gap, right and
     * left variants; entries 1 and 2 are shared within the plain, caps and capson families.
     */
    public AnimeSimpleIME() {
        imeService = this;
        this.keyboardHeight = 0;
        this.capsFlag = false;
        this.returnToLettersOnSpace = false;
        this.themeIndex = 0;
        this.autoShiftPending = false;
        this.symbolPageShown = false;
        this.undoWholeText = false;
        // With three entries, modes 2 to 4 of createKeyboard need AppSettings.layoutVariant to be
        // 0, 1 or 2.
        this.gapLayouts = new int[]{R.xml.eng_gap_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
        this.shiftGapLayouts = new int[]{R.xml.caps_eng_gap_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};
        this.capsLockGapLayouts = new int[]{R.xml.capson_eng_gap_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
        this.rightLayouts = new int[]{R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
        this.shiftRightLayouts = new int[]{R.xml.caps_eng_right_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};
        this.capsLockRightLayouts = new int[]{R.xml.capson_eng_right_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
        this.leftLayouts = new int[]{R.xml.eng_left_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
        this.shiftLeftLayouts = new int[]{R.xml.caps_eng_left_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};
    }

    static {
        // Static, so key previews start allowed once per process and a template action that turns
        // them off stays off for later instances.
        keyPreviewAllowed = true;
        templateText = "";
    }

    /**
     * Builds currentKeyboard from the lower-case table of the current layoutType at
     * AppSettings.layoutVariant, with the stored keyboardHeight. It does not call setKeyboard, so
     * each caller hands the result to keyboardView afterwards. Example: layoutType 1 with variant
     * 4 builds lower3KeyLayouts[4]. A layoutType outside 0 to 4 leaves currentKeyboard as it was,
     * and a variant past the end of the chosen table throws ArrayIndexOutOfBoundsException; the
     * gap, right and left tables hold three entries.
     */
    private void createKeyboard() {
        if (AppSettings.layoutType == 0) {
            this.currentKeyboard = new AnimeKeyboard(this, this.lowerLayouts[AppSettings.layoutVariant], this.keyboardHeight, 0);
        }
        else if (AppSettings.layoutType == 1) {
            this.currentKeyboard = new AnimeKeyboard(this, this.lower3KeyLayouts[AppSettings.layoutVariant], this.keyboardHeight, 0);
        }
        else if (AppSettings.layoutType == 2) {
            this.currentKeyboard = new AnimeKeyboard(this, this.gapLayouts[AppSettings.layoutVariant], this.keyboardHeight, 0);
        }
        else if (AppSettings.layoutType == 3) {
            this.currentKeyboard = new AnimeKeyboard(this, this.rightLayouts[AppSettings.layoutVariant], this.keyboardHeight, 0);
        }
        else if (AppSettings.layoutType == 4) {
            this.currentKeyboard = new AnimeKeyboard(this, this.leftLayouts[AppSettings.layoutVariant], this.keyboardHeight, 0);
        }
    }

    /**
     * Replaces the keyboard with a three-column grid of numbered choices inside customMenuPanel.
     * The count follows layoutVariant: 0 gets five entries, the fourteen variants listed below get
     * one, and any other variant gets two. updateLay2ButtonVisibility hides the second layout
     * button for the same fourteen variants, so the two lists must change together.
     */
    private void showNumberPopup() {
        this.customMenuPanel.removeAllViews();
        this.keyboardView.setVisibility(View.GONE);
        final LinearLayout linearLayout = new LinearLayout(this.getApplicationContext());
        // The margins keep the box off the side and bottom edges.
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.setMargins(10, 0, 10, 15);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(R.drawable.popup_box_bg);
        linearLayout.setLayoutParams(layoutParams2);
        final GridView gridView = new GridView(this.getApplicationContext());
        gridView.setNumColumns(3);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        gridView.setVerticalSpacing(15);

        final ArrayList<String> list = new ArrayList<String>();
        final int j = AppSettings.layoutVariant;
        if (0 == j) {
            list.add("1");
            list.add("2");
            list.add("3");
            list.add("4");
            list.add("5");
        }
        else if (3 == j || 13 == j || 17 == j || 21 == j || 22 == j || 23 == j || 27 == j || 32 == j || 37 == j || 41 == j || 42 == j || 43 == j || 44 == j || 45 == j) {
            list.add("1");
        }
        else {
            list.add("1");
            list.add("2");
        }

        gridView.setAdapter(new LayoutGridAdapter(this.getApplicationContext(), list));
        linearLayout.addView(gridView);
        linearLayout.setAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fadein));
        // The panel takes the keyboard's last laid-out height plus extraHeight. keyboardView was
        // only set GONE above, so getHeight still reports its size from the previous layout pass.
        this.customMenuPanel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() + extraHeight));
        // The panel's own background is removed so that only the popup_box_bg of the inner layout
        // shows.
        this.customMenuPanel.setBackgroundDrawable(null);
        this.customMenuPanel.setVisibility(View.VISIBLE);
        this.customMenuPanel.addView(linearLayout);
    }

    /**
     * Builds the menu in customMenuPanel. Each button resets menuShown, which the method sets to
     * true once the menu is added.
     */
    private void showMenuPopup() {
        final View inflate = this.getLayoutInflater().inflate(R.layout.menu_poup_kb_green, null);
        inflate.findViewById(R.id.btnLanguage).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                showLanguagePanel();
                menuShown = false;
            }
        });
        inflate.findViewById(R.id.btnTheme).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                menuShown = false;
                // A service has no task of its own, so the theme list is started in a new, cleared
                // task; the fromKbd extra is passed to that activity.
                final Intent intent = new Intent(getApplicationContext(), AnimeListThemeActivity.class);
                intent.putExtra("fromKbd", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                customMenuPanel.removeAllViews();
            }
        });
        inflate.findViewById(R.id.btnFonts).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                menuShown = false;
                final Intent intent = new Intent(getApplicationContext(), AnimeFontLoadActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("fontflg", true);
                startActivity(intent);
            }
        });
        inflate.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                menuShown = false;
                AnimeSimpleIME.suggestionLayout.setVisibility(View.GONE);
                AnimeSimpleIME.bottomContainer.setVisibility(View.VISIBLE);
                if (languagePanel.getVisibility() == View.VISIBLE) {
                    languagePanel.setVisibility(View.GONE);
                }
                emojiContainer.setVisibility(View.GONE);
                contentsLayout.removeView(emojiView);
                contentsLayout.removeView(emojiList);
                customMenuPanel.setVisibility(View.GONE);
                candidateContainer.setVisibility(View.GONE);
                keyboardView.setVisibility(View.VISIBLE);
                // The editor layout is built with mode 1 and replaces the letters;
                // AppSettings.editorMode records that it is up, and the -2256 key in onKey later
                // rebuilds the letter keyboard.
                currentKeyboard = new AnimeKeyboard(getApplicationContext(), R.xml.editor, keyboardHeight, 1);
                clearKeyIcons(true);
                keyboardView.setKeyboard(currentKeyboard);
                AppSettings.editorMode = true;
                menuShown = false;
            }
        });
        inflate.findViewById(R.id.btnTemplate).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Any failure while opening the template list is swallowed, after the menu and
                // emoji views have already been hidden.
                try {
                    menuShown = false;
                    templateAdded = false;
                    keyPreviewAllowed = false;
                    emojiContainer.setVisibility(View.GONE);
                    contentsLayout.removeView(emojiView);
                    contentsLayout.removeView(emojiList);
                    customMenuPanel.setVisibility(View.GONE);
                    emptyStateView.setVisibility(View.GONE);
                    showTemplateList();
                }
                catch (Exception ex) {}
            }
        });
        inflate.findViewById(R.id.btnSpeak).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                try {
                    // Speech input is started with the fixed tag from getLocale; a failure shows
                    // an Error toast instead.
                    broadcastHelper.startSpeechInput(getLocale());
                }
                catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        inflate.findViewById(R.id.btnLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // The layout button swaps the menu for the number grid inside the same panel.
                showNumberPopup();
            }
        });
        inflate.findViewById(R.id.btnSetting).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                menuShown = false;
                final Intent intent = new Intent(getApplicationContext(), AnimeKeyboardSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("backflg", true);
                startActivity(intent);
                customMenuPanel.removeAllViews();
            }
        });
        // Runs before the speak button's visibility is decided, so speechWasPlaying reflects this
        // moment; any playback found running is paused.
        this.pauseSpeechIfPlaying();
        // The speak button stays only when speechWasPlaying is set.
        if (!this.speechWasPlaying) {
            inflate.findViewById(R.id.btnSpeak).setVisibility(View.GONE);
        }
        if (this.candidateContainer.getVisibility() == View.VISIBLE) {
            this.candidateContainer.setVisibility(View.GONE);
        }
        this.candidateContainer.removeAllViews();
        if (this.languagePanel.getVisibility() == View.VISIBLE) {
            this.languagePanel.setVisibility(View.GONE);
        }
        this.emojiContainer.setVisibility(View.GONE);
        this.customMenuPanel.setVisibility(View.VISIBLE);
        this.customMenuPanel.removeAllViews();
        this.customMenuPanel.setGravity(Gravity.LEFT);
        // Unlike the number grid, the menu is sized to the keyboard height without extraHeight.
        this.customMenuPanel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.keyboardView.getHeight()));
        this.customMenuPanel.setAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fadein));
        this.customMenuPanel.addView(inflate);
        this.menuShown = true;
    }

    /**
     * The emoji button hides the template bar and then goes through onKey with -5000, so opening
     * and closing the emoji panel share one code path, including the reset of panelOpen and
     * wordFinished at the top of onKey.
     */
    private void setupEmojiButton() {
        this.emojiButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                AnimeSimpleIME.templateFrame.setVisibility(View.GONE);
                menuShown = false;
                onKey(-5000, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
            }
        });
    }

    private void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Walks the keys of currentKeyboard and removes the icon of keys whose first code is -978903,
     * -2264, shift, space, delete or done. Keys with -6002, -6003, -2830 or -2831 keep their
     * icons, and all other keys are left untouched. A key whose codes array is empty throws before
     * any check.
     */
    private void clearKeyIcons(final boolean b) {
        for (final Keyboard.Key key : this.currentKeyboard.getKeys()) {
            // A key with an empty codes array throws here.
            final int code = key.codes[0];
            if (code != -978903 && code != -2264 && code != Keyboard.KEYCODE_SHIFT && code != ' ') {
                if (code == -6002 || code == -6003 || code == -2830 || code == -2831) {
                    key.label = key.label;
                    continue;
                }
                else if (code != Keyboard.KEYCODE_DELETE && code != Keyboard.KEYCODE_DONE) {
                    continue;
                }
            }
            key.icon = null;
        }
    }

    /**
     * Turns shift on, in shiftOn, AppSettings.shifted and on the view, when s is empty and auto
     * caps is enabled. The delete path in onKey passes the field's whole extracted text, so this
     * fires once the last character of the field is gone.
     */
    private void autoShiftIfEmpty(final String s, final char c) {
        if (s.length() <= 0 && AppSettings.isAutoCapsEnabled()) {
            AnimeSimpleIME.shiftOn = true;
            this.autoShiftPending = false;
            AppSettings.shifted = true;
            this.keyboardView.setShifted(true);
            this.keyboardView.invalidate();
        }
    }

    /**
     * Deletes one code point before the cursor for the emoji panel's backspace. Letters, control
     * characters, digits and a lone high surrogate go one char at a time. An emoji stored as a
     * surrogate pair ends in a low surrogate, which is none of those but is defined, so the char
     * two back is checked and, being a high surrogate, both go together. An empty field makes
     * charAt throw, and the exception is swallowed.
     */
    private void deleteLastCharacter() {
        try {
            final char char1 = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
            if (Character.isLetter(char1)) {
                Log.d("main", "isLetter");
                getCurrentInputConnection().deleteSurroundingText(1, 0);
            }
            else {
                if (Character.isISOControl(char1)) {
                    Log.d("main", "isIsoCHar");
                    getCurrentInputConnection().deleteSurroundingText(1, 0);
                    return;
                }

                if (Character.isDigit(char1)) {
                    Log.d("main", "isDigit");
                    getCurrentInputConnection().deleteSurroundingText(1, 0);
                    return;
                }

                if (Character.isHighSurrogate(char1)) {
                    Log.d("main", "isHigh Surrogate");
                    getCurrentInputConnection().deleteSurroundingText(1, 0);
                    return;
                }

                if (Character.isDefined(char1)) {
                    Log.d("main", "isDefined");
                    // a surrogate pair before the cursor is removed as a whole
                    if (Character.isHighSurrogate(getCurrentInputConnection().getTextBeforeCursor(2, 0).charAt(0))) {
                        Log.d("main", "isEmoji");
                        getCurrentInputConnection().deleteSurroundingText(2, 0);
                        return;
                    }
                }

                getCurrentInputConnection().deleteSurroundingText(1, 0);
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Returns the same US English tag whatever keyboard language is chosen; the speak button
     * passes it to startSpeechInput.
     */
    private String getLocale() {
        return "en-US";
    }

    private RelativeLayout optionsPanel;
    RelativeLayout templateLayout;
    NinePatchDrawable enterDrawable, keyBgNinePatch2;
    boolean altLayoutActive;

    /**
     * closeImeButton and searchButton are used here without being looked up, so they must already be
     * assigned. bottomContainer and templateFrame are assigned further down, but the listeners
     * only read them when clicked.
     */
    private void initMenuViews(View inputView) {
        //Template  Adding Actions
        templateLayout = (RelativeLayout) rootView.findViewById(R.id.templateLayout);
        emptyStateView = rootView.findViewById(R.id.emptyState);
        // Button that saves the current field text as a template.
        ImageButton itemAdd = (ImageButton) rootView.findViewById(R.id.addTemplate);
        itemAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the hint strip is up, it is given an empty list and closed, and the bottom
                // bar comes back.
                if (bottomContainer.getVisibility() == View.GONE) {
                    suggestionLayout.setVisibility(View.GONE);
                    suggestions = null;
                    suggestions = new ArrayList<String>();
                    candidateList.setAdapter(AppSettings.createHintAdapter(getApplicationContext(), suggestions, themeIndex, candidateList.getWidth()));
                    bottomContainer.setVisibility(View.VISIBLE);
                }

                // Only one leading space is stripped; for example ' Hi' becomes 'Hi'.
                if (templateText.startsWith(" ")) {
                    templateText = templateText.substring(1, templateText.length());
                }
                // A field with no text holds no template.
                if (templateText.trim().length() == 0) {
                    return;
                }

                // Removes as many characters before the cursor as templateText holds, the snapshot
                // of the field; only a single space is committed back at the end of this handler.
                imeService.getCurrentInputConnection().deleteSurroundingText(templateText.length(), 0);

                prefsEditor = preferences.edit();

                // Must run before "." is appended below, because it reads templateText.
                String lastSentence = getLastSentence();
                // Example: 'Hi there. How are you' ends in neither '?' nor '.', so getLastSentence
                // gives 'How are you', and both 'How are you.' and 'Hi there. How are you.' are
                // stored.
                if (!templateText.substring(templateText.length() - 1, templateText.length()).equals("?")) {
                    if (!templateText.substring(templateText.length() - 1, templateText.length()).equals(".")) {
                        lastSentence += ".";
                        templateText += ".";

                    }
                }

                // Text that already ends in "." or "?" has an empty last sentence; only the full
                // text is stored then.
                if (lastSentence.length() > 0) {
                    AppSettings.templates.add(lastSentence.trim());
                }

                // A fresh HashSet holding all templates is handed to putStringSet and committed
                // synchronously.
                Set<String> saveRecentTemplates = new HashSet<String>();

                AppSettings.templates.add(templateText);

                templateAdded = true;
                templateFrame.setVisibility(View.GONE);
                templateList.setVisibility(View.VISIBLE);

                saveRecentTemplates.addAll(AppSettings.templates);
                prefsEditor.putStringSet("templates", saveRecentTemplates);
                prefsEditor.commit();
                // This adapter wraps AppSettings.templates itself, whereas showTemplateList gives
                // its adapter a copy of that list.
                templateAdapter = new FilterableListAdapter(getApplicationContext(), AppSettings.templates);
                templateList.setAdapter(templateAdapter);
                templateList.setTextFilterEnabled(true);
                getCurrentInputConnection().commitText(" ", 1);
                templateText = "";
                Toast.makeText(getApplicationContext(), "Successfully Template Added", Toast.LENGTH_LONG).show();
            }
        });
        //Hint word list
        setupHintList();

        //Close button Handling
        customMenuPanel = (RelativeLayout) rootView.findViewById(R.id.customMenulay);
        candidateContainer = (RelativeLayout) rootView.findViewById(R.id.customText_option_pad);

        // Hides the input method, tells the keyboard view it is closing, stops StateHolder if it
        // is registered and drops the shake-undo text.
        closeImeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuShown = false;
                requestHideSelf(0);
                keyboardView.closing();
                if (StateHolder.isRegistered()) {
                    StateHolder.stop();
                }
                shakeUndoText = "";
            }
        });
        // The two layout buttons in the top bar go to the default layout and to layout type 1.
        ImageButton setKeyboardLay1Btn = (ImageButton) rootView.findViewById(R.id.setKeyboardLay1Btn);
        setKeyboardLay1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToDefaultLayout();
            }
        });
        ImageButton setKeyboardLay2Btn = (ImageButton) rootView.findViewById(R.id.setKeyboardLay2Btn);
        setKeyboardLay2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLayout1();
            }
        });

        feedbackHandler = PreferencesHelper.getInstance(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        //Menu stages initialization

        bottomContainer = (LinearLayout) rootView.findViewById(R.id.mainMenuLay);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateFrame.setVisibility(View.GONE);
                keyPreviewAllowed = true;
                menuShown = false;
                // The search activity is started only while AppSettings.isSearchOpen is false, so
                // a second tap does not open another one.
                if (!AppSettings.isSearchOpen) {
                    Intent intent = new Intent(getApplicationContext(), AnimeSearchGoogleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("fontflg", true);
                    startActivity(intent);
                }
            }
        });
        templateFrame = (FrameLayout) rootView.findViewById(R.id.fl_template);


    }


    /**
     * Sets keyboardHeight to the keyboard height in pixels, and every AnimeKeyboard is built with
     * it. A value of -1 means no height was saved. Portrait then uses a third of the screen
     * height, so 1920 px gives 640. Landscape uses half, so 1080 px gives 540, and that value is
     * also kept as the default landscape height.
     */
    private void initDisplayHeight() {
        // getMetrics fills outMetrics with the display size in pixels for the current orientation.
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            keyboardHeight = (AppSettings.portraitHeight == -1) ? outMetrics.heightPixels / 3 : AppSettings.portraitHeight;
        } else {
            if (AppSettings.landscapeHeight == -1) {
                keyboardHeight = outMetrics.heightPixels / 2;
                AppSettings.defaultLandscapeHeight = keyboardHeight;
            } else {
                keyboardHeight = AppSettings.landscapeHeight;
            }
        }
        AppSettings.dpToPx(getApplicationContext(), 40);

        // Reset to true each time the view is built; onStartInputView clears it again for fields
        // that take no suggestions.
        suggestionsAllowed = true;
        // These 3 dp are added to keyboardView's height when the panel replaces it in
        // showLanguagePanel.
        extraHeight = AppSettings.dpToPx(getApplicationContext(), 3);

    }

    /**
     * Attaches the shared language adapter and then sets shift from the text before the cursor.
     * With caps lock on, shift stays on. Otherwise an upper-case letter just before the cursor
     * leads to a simulated shift press. When nothing can be read before the cursor, charAt throws
     * and the catch turns shift on and shows the upper-case keyboard unless caps lock is on.
     */
    private void initLanguageList(View inputView) {
        symbolPageShown = false;
        languageList = (ListView) inputView.findViewById(R.id.keyboardlang);
        if (AppSettings.languageAdapter != null) {
            languageList.setAdapter(AppSettings.languageAdapter);
        }
        //caps detection
        try {
            if (capsLockOn) {
                shiftOn = true;
                autoShiftPending = true;
            } else {
                CharSequence textBeforeCursor = this.getCurrentInputConnection().getTextBeforeCursor(1, 0);
                char ch = textBeforeCursor.charAt(0);
                // Example: a field ending in 'W' with autoCapitalize set clears shiftOn, so the
                // simulated press flips it back to true and shows the upper-case keyboard.
                if (Character.isLetter(ch) && Character.isUpperCase(ch) && AppSettings.autoCapitalize) {
                    autoShiftPending = false;
                    shiftOn = false;
                    AnimeSimpleIME.this.onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                }
            }
        } catch (Exception e) {
            // Reached when the field is empty or the connection gives no text.
            if (!capsLockOn) {
                shiftOn = true;
                autoShiftPending = false;
                buildUpperCaseKeyboard();
            }
        }

    }

    /**
     * Starts a DictionaryLoadTask for the saved dictionary's text file when that file exists. The
     * name is cut at the first '(' or, failing that, at the first '.', so 'english.dic' becomes
     * appDirectory/dictionaries/english.txt. Any exception, such as a null name, is swallowed and
     * nothing is loaded.
     */
    private void loadDictionaryFile() {
        try {
            String name = AppSettings.dictionaryName;
            if (name.contains("(")) {
                int ind = name.indexOf("(", 0);
                name = name.substring(0, ind);
            } else if (name.indexOf(".", 0) >= 0) {
                int ind = name.indexOf(".", 0);
                name = name.substring(0, ind);
            }

            final File file = new File(AppSettings.appDirectory + "/dictionaries/" + name
                    + ".txt");
            Log.d("main", "file exist? " + file.exists() + "  FilePAth: " + file.getAbsolutePath());

            if (file.exists()) {
                new DictionaryLoadTask(AnimeSimpleIME.this.getApplicationContext()).execute(file);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the word being composed with the chosen text. It deletes
     * AppSettings.composingWord.length() characters before the cursor, clears that word and
     * commits text plus a space, capitalised at a sentence start. Example: field 'Hi. helo',
     * composingWord 'helo' and text 'hello' delete four characters; the rest ends in '.', so
     * 'Hello ' is committed. Every step shares one try, so a failure silently skips the rest.
     */
    public static void commitSuggestion(String text) {
        try {
            if (bottomContainer.getVisibility() == View.GONE) {
                suggestionLayout.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
            }
            templateAdded = false;
            keyPreviewAllowed = true;
            imeService.getCurrentInputConnection().deleteSurroundingText(AppSettings.composingWord.length(), 0);
            AppSettings.composingWord = "";
            // A pick that starts the field or follows a "." or "?" begins a sentence and is
            // capitalised; one in the middle of a sentence is not.
            String before = imeService.getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();
            if (before.length() == 0 || before.endsWith(".") || before.endsWith("?")) {
                text = text.substring(0, 1).toUpperCase() + text.substring(1, text.length());
            }
            imeService.getCurrentInputConnection().commitText(text + " ", 1);

            // Keeps templateText in step with the whole field, unless the field text is already
            // contained in it.
            if (!templateText.contains((String) imeService.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text)) {
                templateText = (String) imeService.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
            }

            templateFrame.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Maps space, delete and done to their own AudioManager effects and every other code to the
     * standard key sound. A volume of exactly 0 plays nothing; any other value is passed to
     * playSoundEffect.
     */
    private void playKeySound(int primaryCode) {
        if (AppSettings.soundEnabled) {
            int keyId = AudioManager.FX_KEYPRESS_STANDARD;
            switch (primaryCode) {
                case 32:
                    keyId = AudioManager.FX_KEYPRESS_SPACEBAR;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    keyId = AudioManager.FX_KEYPRESS_DELETE;
                    break;
                case Keyboard.KEYCODE_DONE:
                    keyId = AudioManager.FX_KEYPRESS_RETURN;
                    break;
            }
            float volume = AppSettings.soundVolume;
            if (volume != 0.0) {
                audioManager.playSoundEffect(keyId, volume);
            }
        }
    }

    /**
     * Takes a snapshot of the field into templateText and shows the template bar. The list gets a
     * copy of the templates, so templates added later appear only when an adapter is rebuilt.
     */
    private void showTemplateList() {
        try {

            ExtractedTextRequest req = new ExtractedTextRequest();
            // A null extraction throws here, and the catch then skips the rest, so the bar does
            // not open.
            templateText = (String) imeService.getCurrentInputConnection().getExtractedText(req, 0).text;
            templateFrame.setVisibility(View.VISIBLE);
            // The letter keyboard is rebuilt and attached so the template bar opens over the
            // letters.
            createKeyboard();
            keyboardView.setKeyboard(currentKeyboard);
            templateList = (ListView) rootView.findViewById(R.id.list_view);
            templateAdapter = new FilterableListAdapter(getApplicationContext(), new ArrayList<>(AppSettings.templates));
            templateList.setAdapter(templateAdapter);
            templateList.setTextFilterEnabled(true);
        } catch (Exception e) {

        }

    }

    /**
     * Finds the hint strip and its horizontal list, applies the divider only when
     * AppSettings.showDivider is set, fixes the divider width at 2, and routes item clicks to
     * suggestionClickListener.
     */
    private void setupHintList() {
        suggestionLayout = (LinearLayout) rootView.findViewById(R.id.hintword);
        candidateList = (HorizontalListView) rootView.findViewById(R.id.horizontalListView1);
        candidateList.setVisibility(View.VISIBLE);
        Drawable divider = getResources().getDrawable(R.drawable.divider);
        if (AppSettings.showDivider) {
            candidateList.setDivider(divider);
        }
        candidateList.setDividerWidth(2);


        candidateList.setOnItemClickListener(suggestionClickListener);
    }

    /**
     * Updates the second layout button, runs the shift detection of initLanguageList again and
     * hides the menu panel. Only panelMode 0 goes on to show the language panel in place of the
     * keyboard, sized to the keyboard height plus extraHeight, with shift turned off.
     */
    private void showLanguagePanel() {
        updateLay2ButtonVisibility();
        initLanguageList(rootView);
        if (customMenuPanel.getVisibility() == View.VISIBLE) {
            customMenuPanel.setVisibility(View.GONE);
        }
        if (AppSettings.panelMode == 0) {
            languagePanel.setVisibility(View.VISIBLE);
            languagePanel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (keyboardView.getHeight() + extraHeight)));
            languagePanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));

            keyboardView.setVisibility(View.GONE);
            emojiContainer.setVisibility(View.GONE);
            shiftOn = false;
        }
    }


    /**
     * Returns the text after the last '.' or '?' in templateText, whichever comes later, trimmed;
     * text with neither is returned whole. Example: 'Hi. Are you ok? Yes' has '.' at 2 and '?' at
     * 14, so the result is 'Yes'. Text ending in '.' or '?' gives an empty string.
     */
    private String getLastSentence() {
        String str = templateText.trim();
        if (templateText.contains(".") || templateText.contains("?")) {
            if (templateText.lastIndexOf(".", templateText.length() - 1) > templateText.lastIndexOf("?", templateText.length() - 1)) {
                str = templateText.substring(templateText.lastIndexOf(".", templateText.length() - 1) + 1, templateText.length()).trim();
            } else {
                str = templateText.substring(templateText.lastIndexOf("?", templateText.length() - 1) + 1, templateText.length()).trim();
            }
        }
        return str.trim();

    }

    /**
     * speechWasPlaying records whether this call paused playback.
     */
    private void pauseSpeechIfPlaying() {

        if (broadcastHelper.isPlaying()) {
            speechWasPlaying = true;
            broadcastHelper.pause();
        } else {

            speechWasPlaying = false;
        }
    }

    /**
     * When emailLayout is set, the layout comes from LayoutTable.emailIds, indexed by
     * layoutType. Otherwise layoutType 0–4 picks a family array, and layoutVariant picks a layout
     * within it. Any other layoutType leaves currentKeyboard unchanged.
     */
    private void buildLowerCaseKeyboard() {
        if (emailLayout) {
            currentKeyboard = new AnimeKeyboard(this, LayoutTable.emailIds[AppSettings.layoutType], keyboardHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else {
            if (AppSettings.layoutType == 0) {

                currentKeyboard = new AnimeKeyboard(this, lowerLayouts[AppSettings.layoutVariant], keyboardHeight, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 1) {

                currentKeyboard = new AnimeKeyboard(this, lower3KeyLayouts[AppSettings.layoutVariant], keyboardHeight, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 2) {

                currentKeyboard = new AnimeKeyboard(this, gapLayouts[AppSettings.layoutVariant], keyboardHeight, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 3) {

                currentKeyboard = new AnimeKeyboard(this, rightLayouts[AppSettings.layoutVariant], keyboardHeight, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 4) {
                currentKeyboard = new AnimeKeyboard(this, leftLayouts[AppSettings.layoutVariant], keyboardHeight, 0);
                keyboardView.setKeyboard(currentKeyboard);


            }
        }
        // Runs after every branch, including a layoutType that builds nothing, so the icons of
        // whatever keyboard is current are cleared.
        clearKeyIcons(false);

        keyboardView.invalidateAllKeys();
    }

    /**
     * Upper-case twin of buildLowerCaseKeyboard. With emailLayout it takes
     * LayoutTable.emailCapsIds at layoutType; otherwise layoutType 0 to 4 picks shiftLayouts,
     * shift3KeyLayouts, shiftGapLayouts, shiftRightLayouts or shiftLeftLayouts at layoutVariant.
     * The loop then clears special-key icons as clearKeyIcons does. It leaves shiftOn alone, so
     * callers set it.
     */
    private void buildUpperCaseKeyboard() {
        if (emailLayout) {

            currentKeyboard = new AnimeKeyboard(this, LayoutTable.emailCapsIds[AppSettings.layoutType], keyboardHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else {
            if (AppSettings.layoutType == 0) {
                currentKeyboard = new AnimeKeyboard(this, shiftLayouts[AppSettings.layoutVariant], keyboardHeight, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 1) {
                currentKeyboard = new AnimeKeyboard(this, shift3KeyLayouts[AppSettings.layoutVariant], keyboardHeight, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 2) {
                currentKeyboard = new AnimeKeyboard(this, shiftGapLayouts[AppSettings.layoutVariant], keyboardHeight, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 3) {
                currentKeyboard = new AnimeKeyboard(this, shiftRightLayouts[AppSettings.layoutVariant], keyboardHeight, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 4) {

                currentKeyboard = new AnimeKeyboard(this, shiftLeftLayouts[AppSettings.layoutVariant], keyboardHeight, 0);
                keyboardView.setKeyboard(currentKeyboard);

            }

        }

        for (Keyboard.Key key : currentKeyboard.getKeys()) {

            int intCode = key.codes[0];

            if (intCode == -978903 || intCode == -2264 || intCode == Keyboard.KEYCODE_SHIFT || intCode == 32) {
                key.icon = null;

            } else if (intCode == -6003 || intCode == -6002 || intCode == -2831 || intCode == -2830) {
                key.label = key.label;
            } else {
                if ((intCode == Keyboard.KEYCODE_DELETE || intCode == Keyboard.KEYCODE_DONE)) {
                    key.icon = null;
                }
            }
        }

        keyboardView.invalidateAllKeys();
    }


    /**
     * capsLockOn has just been cleared, so the shift press depends only on autoCapitalize.
     * The flg_lang_change flag is saved as 0 synchronously.
     */
    public void switchToDefaultLayout() {

        altLayoutActive = false;
        capsLockOn = false;

        languagePanel.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.GONE);
        AppSettings.layoutType = 0;
        // The -2830 branch rebuilds the lower-case layout for layoutType 0 and runs its own shift
        // detection from the text before the cursor.
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        // With autoCapitalize on, shift is then forced on whatever the text is: shiftOn is cleared
        // and the simulated press flips it to true.
        if (!capsLockOn && AppSettings.autoCapitalize) {
            autoShiftPending = false;
            shiftOn = false;
            AnimeSimpleIME.this.onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
        prefsEditor.putInt("flg_lang_change", 0);
        prefsEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    private RelativeLayout mainContainer;

    // ─── Candidate / Suggestion state ────────────────────────────────────────
    FilterableListAdapter templateAdapter;

    Drawable keyDrawable;
    Drawable functionKeyDrawable;
    Drawable functionKeyPressedDrawable;
    Drawable spaceKeyDrawable;
    Drawable enterKeyDrawable;

    // ─── Perf / feedback ─────────────────────────────────────────────────────

    // ═════════════════════════════════════════════════════════════════════════
    // Layout switchers
    // ═════════════════════════════════════════════════════════════════════════

    public void switchLayout1() {
        // Switches to layout type 1 and stores 1 under flg_lang_change. Unlike
        // switchToDefaultLayout it clears panelOpen, and it calls onKey with -2830 before hiding
        // the language and emoji panels. switchLayout2 to switchLayout4 repeat these steps with
        // their own type number.
        panelOpen = false;
        capsLockOn = false;
        AppSettings.layoutType = 1;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        languagePanel.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.GONE);
        if (!capsLockOn && AppSettings.autoCapitalize) {
            autoShiftPending = false; // auto-shift flag
            shiftOn = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
        prefsEditor.putInt("flg_lang_change", 1);
        prefsEditor.commit();
        keyboardView.setAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(),
                        com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.anim.fadein));
    }

    /**
     * Same steps as switchLayout1, for layout type 2, which the build methods serve from the gap
     * tables.
     */
    public void switchLayout2() {
        panelOpen = false;
        capsLockOn = false;
        AppSettings.layoutType = 2;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        languagePanel.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.GONE);
        if (!capsLockOn && AppSettings.autoCapitalize) {
            autoShiftPending = false;
            shiftOn = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
        prefsEditor.putInt("flg_lang_change", 2);
        prefsEditor.commit();
        keyboardView.setAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(),
                        com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.anim.fadein));
    }

    /**
     * Same steps as switchLayout1, for layout type 3, which the build methods serve from the right
     * tables.
     */
    public void switchLayout3() {
        panelOpen = false;
        capsLockOn = false;
        AppSettings.layoutType = 3;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        languagePanel.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.GONE);
        if (!capsLockOn && AppSettings.autoCapitalize) {
            autoShiftPending = false;
            shiftOn = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
        prefsEditor.putInt("flg_lang_change", 3);
        prefsEditor.commit();
        keyboardView.setAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(),
                        com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.anim.fadein));
    }

    /**
     * Same steps as switchLayout1, for layout type 4, which the build methods serve from the left
     * tables.
     */
    public void switchLayout4() {
        panelOpen = false;
        capsLockOn = false;
        AppSettings.layoutType = 4;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        languagePanel.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.GONE);
        if (!capsLockOn && AppSettings.autoCapitalize) {
            autoShiftPending = false;
            shiftOn = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
        prefsEditor.putInt("flg_lang_change", 4);
        prefsEditor.commit();
        keyboardView.setAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(),
                        com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.anim.fadein));
    }

    // ─── Normal keyboard ─────────────────────────────────────────────────────
    public void switchToChosenLanguage() {
        // Returns to layout type 0 after a language is chosen. keyboardView.setupPaints runs
        // first, flg_lang_change is stored as 0, and the hint strip is emptied and closed at the
        // end.
        panelOpen = false;
        keyboardView.setupPaints();
        capsLockOn = false;

        // Example: an e-mail field with layoutVariant 0 turns emailLayout back on, and any other
        // variant turns it off. Variant 0 in a field that is not for e-mail leaves emailLayout as
        // it was.
        int kt = AppSettings.layoutVariant;
        if (kt != 0) {
            emailLayout = false;
        } else if (kt == 0 && emailField) {
            emailLayout = true;
        }

        languagePanel.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.GONE);
        AppSettings.layoutType = 0;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

        if (!capsLockOn) {
            boolean autoCap = AppSettings.autoCapitalize;
            autoShiftPending = false;
            shiftOn = false;
            if (autoCap) {
                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
            }
        }

        prefsEditor.putInt("flg_lang_change", 0);
        prefsEditor.commit();

        try {
            // suggestions can be null here, so the clear sits in a try; when it throws, the two
            // visibility changes after it are skipped too.
            suggestions.clear();
            suggestionLayout.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {}

        keyboardView.setAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(),
                        com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.anim.fadein));
    }

    // ─── Switch panel from custom menu ───────────────────────────────────────
    public void switchPanel(int which) {
        // Maps which, from 0 to 4, to switchToDefaultLayout or switchLayout1 to switchLayout4,
        // each after starting a fade-out on the menu panel. Any other value returns at once and
        // leaves the panel's children in place.
        switch (which) {
            case 0:
                customMenuPanel.setAnimation(
                        AnimationUtils.loadAnimation(getApplicationContext(),
                                com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.anim.fadeout));
                switchToDefaultLayout();
                break;
            case 1:
                customMenuPanel.setAnimation(
                        AnimationUtils.loadAnimation(getApplicationContext(),
                                com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.anim.fadeout));
                switchLayout1();
                break;
            case 2:
                customMenuPanel.setAnimation(
                        AnimationUtils.loadAnimation(getApplicationContext(),
                                com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.anim.fadeout));
                switchLayout2();
                break;
            case 3:
                customMenuPanel.setAnimation(
                        AnimationUtils.loadAnimation(getApplicationContext(),
                                com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.anim.fadeout));
                switchLayout3();
                break;
            case 4:
                customMenuPanel.setAnimation(
                        AnimationUtils.loadAnimation(getApplicationContext(),
                                com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.anim.fadeout));
                switchLayout4();
                break;
            default:
                return;
        }
        customMenuPanel.removeAllViews();
    }

    // ─── Lay2 button visibility ───────────────────────────────────────────────
    public void updateLay2ButtonVisibility() {
        // Hides the second layout button for the fourteen layoutVariant values that
        // showNumberPopup gives a single choice, and shows it again for other variants if it was
        // hidden.
        int kt = AppSettings.layoutVariant;
        boolean isLayout2Type = (kt == 3 || kt == 13 || kt == 17 || kt == 21
                || kt == 22 || kt == 23 || kt == 27 || kt == 32 || kt == 37
                || kt == 41 || kt == 42 || kt == 43 || kt == 44 || kt == 45);

        if (isLayout2Type) {
            rootView.findViewById(com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.id.setKeyboardLay2Btn)
                    .setVisibility(View.GONE);
        } else if (rootView.findViewById(com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.id.setKeyboardLay2Btn)
                .getVisibility() == View.GONE) {
            rootView.findViewById(com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.id.setKeyboardLay2Btn)
                    .setVisibility(View.VISIBLE);
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Shake gesture → replace the last word with the pending text
    // ═════════════════════════════════════════════════════════════════════════

    @Override
    public void onShake(float force) {
        // Nothing happens until a delete or a pick has stored shakeUndoText. Example: after 'helo'
        // was picked as 'hello', the field 'I like hello' contains a space, so before holds that
        // text; everything is deleted, the part before the last space is kept and 'helo' appended,
        // giving 'I like helo'. With undoWholeText set, the snapshot alone is committed.
        if (shakeUndoText.equals("")) return;
        try {
            ExtractedText extracted =
                    getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
            String text = extracted.text.toString();
            CharSequence before = "";
            if (text.contains(" ")) {
                before = getCurrentInputConnection()
                        .getTextBeforeCursor(Integer.MAX_VALUE, 0);
            }
            // Deletes the field's whole length back from the cursor; with the cursor at the end
            // that removes all the text.
            getCurrentInputConnection().deleteSurroundingText(text.length(), 0);
            String toCommit = shakeUndoText;
            if (!undoWholeText && before.toString().contains(" ")) {
                int idx = before.toString().lastIndexOf(" ");
                toCommit = before.toString().substring(0, idx) + " " + shakeUndoText;
            }
            getCurrentInputConnection().commitText(toCommit, 1);
            undoWholeText = false;
            // Clearing shakeUndoText makes later shakes do nothing until a new snapshot or pick
            // stores text again.
            shakeUndoText = "";
            undoSnapshotTaken = false;
        } catch (Exception ignored) {}
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Suggestion engine  (async)
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Updates the suggestion bar for the key just typed and starts the async suggestion task.
     */
    public void updateSuggestions(int primaryCode, InputConnection ic) {
        // currentWord is cleared first, so an early return leaves no word for the lookups.
        currentWord = "";

        CharSequence beforeCursor = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        // Without text from the connection the method stops here and the bars stay as they are.
        if (beforeCursor == null) return;
        String text = beforeCursor.toString();

        // Enter, period or comma → show default panel
        if (primaryCode == 10 || primaryCode == 46 || primaryCode == 44) {
            AppSettings.refreshSuggestions = true;
            if (AppSettings.suggestionsEnabled) {
                suggestionLayout.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Letter typed
        if (primaryCode != 32) {
            AppSettings.refreshSuggestions = true;

            // Extract last word from the text
            if (text.contains(" "))
                currentWord = text.substring(text.lastIndexOf(" ") + 1, text.length());
            else
                currentWord = text;
            currentWord = currentWord.trim();

            // Switch to suggestion layout
            if (AppSettings.suggestionsEnabled) {
                suggestionLayout.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.GONE);
            }

            // Start the async suggestion task
            if (!isComposing && currentWord.length() >= 1) {
                // isComposing holds back this lookup while a gesture word is still composing.
                SuggestionLoadTask task = new SuggestionLoadTask();
                if (AppSettings.useThreadPool)
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    task.execute();
            }
            return;
        }

        // Space typed
        wordFinished = true;

        if (AppSettings.suggestionsEnabled) {
            suggestionLayout.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.GONE);
        }

        if (!AppSettings.suggestionsEnabled) return;

        // Example: 'Hello World ' trims and lower-cases to 'hello world', so currentWord is
        // 'world' and SuggestionTask looks up the words recorded after it.
        String fullText = text.trim().toLowerCase();
        if (fullText.contains(" "))
            currentWord = fullText.substring(fullText.lastIndexOf(" ") + 1, fullText.length());
        else
            currentWord = fullText;
        currentWord = currentWord.trim();

        if (AppSettings.useThreadPool)
            new SuggestionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new SuggestionTask().execute();
    }

    /**
     * Required by ExtraKeyListener. Motion readings are not used.
     */
    @Override
    public void onMotion(float x, float y, float z) {}

    /**
     * Shows the empty-state view in place of the suggestion list while the bottom bar is visible.
     */
    public void showTemplateEmptyState() {
        if (templateAdapter != null && templateFrame.getVisibility() == View.VISIBLE) {
            emptyStateView.setVisibility(View.VISIBLE);
            templateList.setVisibility(View.GONE);
        }
    }

    /**
     * FLAG_IGNORE_GLOBAL_SETTING makes the view's tap feedback play even when haptic feedback is
     * turned off in system settings.
     */
    public void performKeyHaptic() {
        if (vibrationMillis < 0) {
            if (keyboardView != null)
                keyboardView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        } else if (feedbackHandler != null)
            feedbackHandler.vibrate(vibrationMillis);
    }

    // ─── Service lifecycle ────────────────────────────────────────────────────
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("InputMethodServiceSimpleIME", "#onCreate");

        // The helper's state listener runs pauseSpeechIfPlaying on every state change, so
        // speechWasPlaying keeps following the playback.
        broadcastHelper = new BroadcastHelper(this);
        broadcastHelper.setListener(new BroadcastHelper.Listener() {
            @Override
            public void onStateChanged() {
                pauseSpeechIfPlaying();
            }
        });
    }

    /**
     * Builds the whole input view from scratch: settings, dictionary, height, theme drawables,
     * panels and the first keyboard. onStartInputView calls it on each start and passes the result
     * to setInputView, so every flag reset here also happens per field. A failed online theme
     * resets the stored theme to the static default and calls this method again.
     */
    @Override
    public View onCreateInputView() {
        this.returnToLettersOnSpace = false;
        this.wordFinished = false;

        // Settings load before anything below reads AppSettings.
        AppSettings.loadSettings(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.hasBackgroundApi = true;
        }

        // The dictionary file is read only while the in-memory word list is empty.
        if (AppSettings.dictionaryWords.size() < 1) {
            this.loadDictionaryFile();
        }

        // Must run before createKeyboard, which builds the keyboard with keyboardHeight.
        this.initDisplayHeight();
        keyPreviewAllowed = true;
        AppSettings.inputStarted = false;
        this.menuShown = false;
        this.emailLayout = false;
        this.numericField = false;
        this.emailField = false;
        this.emojiPanelShown = false;
        templateAdded = false;
        this.undoWholeText = false;
        this.undoSnapshotTaken = false;
        this.shakeUndoText = "";
        AppSettings.freshInputView = true;
        templateText = "";
        this.panelOpen = false;
        // The first keyboard is built here but attached to the view only at the end of this
        // method, after theming.
        this.createKeyboard();

        // preferences is opened once per service, and the editor is created with it.
        if (this.preferences == null) {
            this.preferences = this.getApplicationContext().getSharedPreferences(PreferenceKeys.PREFS_NAME, MODE_PRIVATE);
            this.prefsEditor = this.preferences.edit();
        }

        AppSettings.onlineThemeSelected = this.preferences.getBoolean("onlineThemeSelected", false);
        this.rootView = this.getLayoutInflater()
                .inflate(R.layout.mykeypad_green10, null);

        LinearLayout topLayout = this.rootView.findViewById(R.id.llTopBg);
        ImageButton themeButton = this.rootView.findViewById(R.id.btnTheme);
        themeButton.setOnClickListener(this.clickListener);

        this.closeImeButton = this.rootView.findViewById(R.id.closeImeButton);
        this.emojiButton = this.rootView.findViewById(R.id.btn_emoji);
        this.searchButton = this.rootView.findViewById(R.id.btn_Search);
        this.emojiContainer = this.rootView.findViewById(R.id.emojiLayout);

        Log.d("main", "onlineThemeSelected: " + AppSettings.onlineThemeSelected);
        if (!AppSettings.onlineThemeSelected) {
            //build code using static theme
            int currentTheme = this.preferences.getInt("theme_no", 0);
            // folderPosition is stored from zero, and AppSettings.folderNumber keeps it counted
            // from one.
            AppSettings.folderNumber = this.preferences.getInt("folderPosition", 0) + 1;
            int themeInt = Integer.parseInt(AppSettings.folderNumber + "" + currentTheme);
            if (themeInt < 10) {}

            // tmpPos indexes every per-theme array below, so a stored value outside 0 to 9 throws
            // at the first lookup.
            int position = this.preferences.getInt("tmpPos", 0);
            AppSettings.themePosition = position;
            this.themeIndex = AppSettings.themePosition;
            this.getResources().getDrawable(this.shiftOffDrawables[position]);
            this.getResources().getDrawable(this.shiftOnDrawables[position]);
            this.getResources().getDrawable(this.spaceKeyDrawables[position]);
            this.getResources().getDrawable(this.smallSpaceDrawables[position]);
            this.getResources().getDrawable(this.enterKeyDrawables[position]);
            this.getResources().getDrawable(this.backKeyDrawables[position]);
            this.menuButtonBg = this.getResources().getDrawable(this.menuPressDrawables[position]);
            this.emojiButtonBg = this.getResources().getDrawable(this.emojiPressDrawables[position]);
            this.getResources().getDrawable(this.artPressDrawables[position]);
            this.gifButtonBg = this.getResources().getDrawable(this.gifPressDrawables[position]);
            this.searchButtonBg = this.getResources().getDrawable(this.searchPressDrawables[position]);
            this.closeButtonBg = this.getResources().getDrawable(this.closePressDrawables[position]);
            this.topBarBg = this.getResources().getDrawable(this.topBgDrawables[position]);
            // The top-bar background is kept in topBarBg, with its alpha taken from the
            // settings.
            this.topBarBg.setAlpha(AppSettings.topBarAlpha);
            if (this.hasBackgroundApi) {
                topLayout.setBackground(this.topBarBg);
            } else {
                topLayout.setBackgroundDrawable(this.topBarBg);
            }

            // The key text colour comes from themeColors at the same theme position.
            this.defaultColor = themeColors[position];
            // These casts need nine-patch resources; a plain bitmap resource would throw
            // ClassCastException.
            this.keyPressedDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(this.keyPressedDrawables[position]);
            this.keyNormalDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(this.keyBackgrounds[position]);
            this.shiftOffDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(this.shiftOffDrawables[position]);
            this.shiftOnDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(this.shiftOnDrawables[position]);
            this.spaceDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(this.spaceKeyDrawables[position]);
            this.backDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(this.backKeyDrawables[position]);
            this.enterDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(this.enterKeyDrawables[position]);
            this.previewBg = this.getResources()
                    .getDrawable(this.previewBackgrounds[position]);
            this.arrow2Drawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(R.drawable.arrow_2);
            this.arrow1Drawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(R.drawable.arrow_1);
            this.arrow4Drawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(R.drawable.arrow_4);
            this.arrow3Drawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(R.drawable.arrow_3);
            if (AppSettings.tintIcons) {
                this.closeButtonBg.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                this.menuButtonBg.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                this.searchButtonBg.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                this.emojiButtonBg.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                this.gifButtonBg.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
            }

            if (this.hasBackgroundApi) {
                themeButton.setBackground(this.menuButtonBg);
                this.emojiButton.setBackground(this.emojiButtonBg);
                this.searchButton.setBackground(this.searchButtonBg);
                this.closeImeButton.setBackground(this.closeButtonBg);
            } else {
                themeButton.setBackgroundDrawable(this.menuButtonBg);
                this.emojiButton.setBackgroundDrawable(this.emojiButtonBg);
                this.searchButton.setBackgroundDrawable(this.searchButtonBg);
                this.closeImeButton.setBackgroundDrawable(this.closeButtonBg);
            }
        } else {
            //build code using online theme
            String endPath = AppSettings.themesPath;
            int exFolderName = AppSettings.onlineThemeNumber;

            try {
                // Files of a downloaded theme sit under themesPath in a folder named theme
                // followed by the online theme number.
                String filesPath = AppSettings.themesPath + "/theme" + AppSettings.onlineThemeNumber + "/";
                int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
                String keyPressedPath = null;
                String keyNormalPath = null;
                String previewPath = null;
                // Density buckets: 120 and 160 dpi read the mdpi images, 240 the hdpi ones, 480
                // the xxhdpi ones, and 320 or any other value the xhdpi ones. For example a 420
                // dpi screen uses drawable-xhdpi.
                if (densityDpi != 120) {
                    if (densityDpi != 160) {
                        if (densityDpi != 240) {
                            if (densityDpi == 320) {
                                keyPressedPath = filesPath + "drawable-xhdpi/key_presed.9.png";
                                keyNormalPath = filesPath + "drawable-xhdpi/key_unpresed.9.png";
                                previewPath = filesPath + "drawable-xhdpi/popup_bg.9.png";
                            } else if (densityDpi != 480) {
                                keyPressedPath = filesPath + "drawable-xhdpi/key_presed.9.png";
                                keyNormalPath = filesPath + "drawable-xhdpi/key_unpresed.9.png";
                                previewPath = filesPath + "drawable-xhdpi/popup_bg.9.png";
                            } else {
                                keyPressedPath = filesPath + "drawable-xxhdpi/key_presed.9.png";
                                keyNormalPath = filesPath + "drawable-xxhdpi/key_unpresed.9.png";
                                previewPath = filesPath + "drawable-xxhdpi/popup_bg.9.png";
                            }
                        } else {
                            keyPressedPath = filesPath + "drawable-hdpi/key_presed.9.png";
                            keyNormalPath = filesPath + "drawable-hdpi/key_unpresed.9.png";
                            previewPath = filesPath + "drawable-hdpi/popup_bg.9.png";
                        }
                    } else {
                        keyPressedPath = filesPath + "drawable-mdpi/key_presed.9.png";
                        keyNormalPath = filesPath + "drawable-mdpi/key_unpresed.9.png";
                        previewPath = filesPath + "drawable-mdpi/popup_bg.9.png";
                    }
                } else {
                    keyPressedPath = filesPath + "drawable-mdpi/key_presed.9.png";
                    keyNormalPath = filesPath + "drawable-mdpi/key_unpresed.9.png";
                    previewPath = filesPath + "drawable-mdpi/popup_bg.9.png";
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_8888 keeps each image's alpha channel when decoded.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap keyPressedBitmap = BitmapFactory.decodeFile(keyPressedPath, options);
                // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                // decoded; the nine-patch is then built from that result.
                this.keyPressedDrawable = NinePatchUtil.createNinePatchDrawable(this.getResources(), keyPressedBitmap, null);
                Bitmap keyNormalBitmap = BitmapFactory.decodeFile(keyNormalPath, options);
                this.keyNormalDrawable = NinePatchUtil.createNinePatchDrawable(this.getResources(), keyNormalBitmap, null);

                // The shift, space, back and enter keys of an online theme use the bundled
                // resources at theme position 0.
                this.shiftOffDrawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(this.shiftOffDrawables[0]);
                this.shiftOnDrawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(this.shiftOnDrawables[0]);
                this.spaceDrawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(this.spaceKeyDrawables[0]);
                this.backDrawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(this.backKeyDrawables[0]);
                this.enterDrawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(this.enterKeyDrawables[0]);
                // The online theme's key text colour comes from AppSettings.themeColor.
                this.defaultColor = AppSettings.themeColor;

                Bitmap previewBitmap = BitmapFactory.decodeFile(previewPath, options);
                this.previewBg = NinePatchUtil.createNinePatchDrawable(this.getResources(), previewBitmap, null);

                this.arrow2Drawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(R.drawable.arrow_2);
                this.arrow1Drawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(R.drawable.arrow_1);
                this.arrow4Drawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(R.drawable.arrow_4);
                this.arrow3Drawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(R.drawable.arrow_3);
                String TOP_KeyPath = filesPath + "menu_presed.png";
                String TOP_UnPesedPath = filesPath + "menu_unpresed.png";
                String EMOJI_PresedPath = filesPath + "emoji_presed.png";
                String EMOJI_UnPesedPath = filesPath + "emoji_unpresed.png";
                String ART_PresedPath = filesPath + "art_presed.png";
                String ART_UnPesedPath = filesPath + "art_unpresed.png";
                String SEARCH_PresedPath = filesPath + "search_presed.png";
                String SEARCH_UnPesedPath = filesPath + "search_unpresed.png";
                String CLOSE_PresedPath = filesPath + "close_presed.png";
                String CLOSE_UnPesedPath = filesPath + "close_unpresed.png";
                StateListDrawable TOP_PressedKey = new StateListDrawable();
                // Each top-bar button gets a state list: the pressed image while pressed and the
                // unpressed image otherwise. Drawable.createFromPath returns null for a missing
                // file.
                TOP_PressedKey.addState(new int[]{android.R.attr.state_pressed}, Drawable.createFromPath(TOP_KeyPath));
                TOP_PressedKey.addState(new int[]{-android.R.attr.state_pressed}, Drawable.createFromPath(TOP_UnPesedPath));
                StateListDrawable EMOJI_PressedKey = new StateListDrawable();
                EMOJI_PressedKey.addState(new int[]{android.R.attr.state_pressed}, Drawable.createFromPath(EMOJI_PresedPath));
                EMOJI_PressedKey.addState(new int[]{-android.R.attr.state_pressed}, Drawable.createFromPath(EMOJI_UnPesedPath));
                StateListDrawable ART_PressedKey = new StateListDrawable();
                ART_PressedKey.addState(new int[]{android.R.attr.state_pressed}, Drawable.createFromPath(ART_PresedPath));
                ART_PressedKey.addState(new int[]{-android.R.attr.state_pressed}, Drawable.createFromPath(ART_UnPesedPath));
                StateListDrawable ART_PressedKey1 = new StateListDrawable();
                ART_PressedKey1.addState(new int[]{android.R.attr.state_pressed}, Drawable.createFromPath(ART_PresedPath));
                ART_PressedKey1.addState(new int[]{-android.R.attr.state_pressed}, Drawable.createFromPath(ART_UnPesedPath));
                StateListDrawable SEARCH_PressedKey = new StateListDrawable();
                SEARCH_PressedKey.addState(new int[]{android.R.attr.state_pressed}, Drawable.createFromPath(SEARCH_PresedPath));
                SEARCH_PressedKey.addState(new int[]{-android.R.attr.state_pressed}, Drawable.createFromPath(SEARCH_UnPesedPath));
                StateListDrawable CLOSE_PressedKey = new StateListDrawable();
                CLOSE_PressedKey.addState(new int[]{android.R.attr.state_pressed}, Drawable.createFromPath(CLOSE_PresedPath));
                CLOSE_PressedKey.addState(new int[]{-android.R.attr.state_pressed}, Drawable.createFromPath(CLOSE_UnPesedPath));
                if (AppSettings.tintIcons) {
                    CLOSE_PressedKey.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                    TOP_PressedKey.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                    ART_PressedKey.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                    SEARCH_PressedKey.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                    EMOJI_PressedKey.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                    ART_PressedKey1.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                }

                String filePath = filesPath + "top_bg" + ".png";
                // A missing top_bg.png makes createFromPath return null, so setAlpha throws and
                // the catch below takes over.
                this.topBarBg = Drawable.createFromPath(filePath);
                this.topBarBg.setAlpha(AppSettings.topBarAlpha);
                if (this.hasBackgroundApi) {
                    topLayout.setBackground(this.topBarBg);
                    themeButton.setBackground(TOP_PressedKey);
                    this.emojiButton.setBackground(EMOJI_PressedKey);
                    this.searchButton.setBackground(SEARCH_PressedKey);
                    this.closeImeButton.setBackground(CLOSE_PressedKey);
                } else {
                    topLayout.setBackgroundDrawable(this.topBarBg);
                    themeButton.setBackgroundDrawable(TOP_PressedKey);
                    this.emojiButton.setBackgroundDrawable(EMOJI_PressedKey);
                    this.searchButton.setBackgroundDrawable(SEARCH_PressedKey);
                    this.closeImeButton.setBackgroundDrawable(CLOSE_PressedKey);
                }
            } catch (Exception e) {
                // The online theme could not be loaded: fall back to the default static theme
                AppSettings.onlineThemeSelected = false;
                // The stored choice goes back to the bundled first theme, so the next build takes
                // the static branch.
                this.prefsEditor.putBoolean("onlineThemeSelected", false);
                AppSettings.setThemeMode(this.getApplicationContext(), 0);

                this.prefsEditor.putBoolean("isSelectedAll", false);
                this.prefsEditor.putBoolean("staticTheme", true);
                this.prefsEditor.putString("selectedTheme", "0kitty1/kitty1 1.png");
                this.prefsEditor.putString("folderName", "0kitty1");
                this.prefsEditor.putInt("folderPosition", 0);
                this.prefsEditor.putString("packName", this.getPackageName());
                this.prefsEditor.putBoolean("isFirst", false);
                this.prefsEditor.putInt("textColorCode", -11129856);
                this.prefsEditor.putInt("tmpPos", 0);
                // From API 11 AppSettings.useApply is set and apply() writes the edits in the
                // background; otherwise commit() writes them at once. Either way the in-memory
                // values change straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    AppSettings.useApply = true;
                }

                if (AppSettings.useApply) {
                    this.prefsEditor.apply();
                } else {
                    this.prefsEditor.commit();
                }

                // Rebuilds through the static branch. That call replaces rootView and the theme
                // fields, and this call then finishes setup on the new rootView and returns it.
                this.onCreateInputView();
            }
        }


        // keyViews and selectionMode start empty and off for each new view.
        this.keyViews = new HashMap<>();
        this.selectionMode = false;
        AppSettings.attachIme(this);
        this.symbolPageShown = false;
        shiftOn = false;
        this.contentsLayout = this.rootView.findViewById(R.id.contents);
        this.candidateLayout = this.rootView.findViewById(R.id.contents1);
        this.keyboardView = this.rootView.findViewById(R.id.keyboard);
        this.languagePanel = this.rootView.findViewById(R.id.keyboardly);
        // initMenuViews needs rootView, closeImeButton and searchButton, all assigned above.
        this.initMenuViews(this.rootView);
        this.setupEmojiButton();
        // Portrait and landscape each choose between a plain color and their own saved image.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AppSettings.portraitColorBackground) {
                this.contentsLayout.setBackgroundColor(AppSettings.backgroundColor);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(this.getFilesDir().getAbsolutePath() + "/keyboard_image.png");
                if (bitmap != null) {
                    this.contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        } else if (AppSettings.landscapeColorBackground) {
            this.contentsLayout.setBackgroundColor(AppSettings.backgroundColor);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(this.getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
            if (bitmap != null) {
                this.contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }

        // Clears the special-key icons of the first keyboard in the same way clearKeyIcons does.
        List<Keyboard.Key> keyboardKeys = this.currentKeyboard.getKeys();

        for (Keyboard.Key key : keyboardKeys) {
            int keyCode = key.codes[0];
            if (keyCode == -978903 || keyCode == -2264 || keyCode == Keyboard.KEYCODE_SHIFT || keyCode == 32) {
                key.icon = null;
            } else if (keyCode != -6003 && keyCode != -6002 && keyCode != -2831 && keyCode != -2830) {
                if (keyCode == Keyboard.KEYCODE_DELETE || keyCode == Keyboard.KEYCODE_DONE) {
                    key.icon = null;
                }
            } else {
                key.label = key.label;
            }
        }

        // The key backgrounds get their alpha from settings before they are handed to the view.
        this.keyPressedDrawable.setAlpha(AppSettings.keyAlpha);
        this.keyNormalDrawable.setAlpha(AppSettings.keyAlpha);
        // applyTheme takes the key backgrounds, the text colour, the special-key backgrounds, the
        // preview background and the four arrows, in that order.
        this.keyboardView.applyTheme(this.keyPressedDrawable, this.keyNormalDrawable, this.defaultColor, this.spaceDrawable, this.shiftOffDrawable, this.shiftOnDrawable, this.backDrawable, this.enterDrawable, this.previewBg, this.arrow2Drawable, this.arrow1Drawable, this.arrow4Drawable, this.arrow3Drawable);

        // An empty BitmapDrawable draws nothing, so contentsLayout's background shows behind the
        // keys.
        this.keyboardView.setBackgroundDrawable(new BitmapDrawable());

        this.keyboardView.setKeyboard(this.currentKeyboard);
        // The service receives onPress, onKey and onRelease from the view.
        this.keyboardView.setOnKeyboardActionListener(this);
        this.keyboardView.invalidate();
        return this.rootView;
    }

    /**
     * Unregisters the broadcast helper, stops StateHolder if it is registered and drops the
     * shake-undo text.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.broadcastHelper != null) {
            this.broadcastHelper.unregister(this);
        }

        if (StateHolder.isRegistered()) {
            StateHolder.stop();
        }


        this.shakeUndoText = "";
    }

    /**
     * Applies the portrait or landscape background again each time the framework asks whether to
     * show the input view, so a colour or image changed in settings appears without a rebuild. The
     * answer itself comes from the superclass.
     */
    @Override
    public boolean onEvaluateInputViewShown() {
        if (this.rootView != null) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (AppSettings.portraitColorBackground) {
                    this.contentsLayout.setBackgroundColor(AppSettings.backgroundColor);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(this.getFilesDir().getAbsolutePath() + "/keyboard_image.png");
                    if (bitmap != null) {
                        this.contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            } else if (AppSettings.landscapeColorBackground) {
                this.contentsLayout.setBackgroundColor(AppSettings.backgroundColor);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(this.getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
                if (bitmap != null) {
                    this.contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }

        return super.onEvaluateInputViewShown();
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
    }

    Drawable keyBackground;

    Drawable keyPressedBackground;

    /**
     * Dispatches one key code. Negative codes and shift change layouts, move the cursor, edit the
     * field or toggle panels; other codes are committed as characters. Besides keyboardView, this
     * class calls it with a dummy array of -1 values to simulate the shift, -2830 and -5000 keys;
     * keyCodes is not read. With AppSettings.skipNextKey set, the key is dropped after a redraw
     * and the flag cleared.
     */
    @Override
    @SuppressLint("NewApi")
    public void onKey(int primaryCode, int[] keyCodes) {
        // Runs for every key, swallowed ones included. It records the code, clears wordFinished and
        // panelOpen, and makes keyboardView visible.
        AppSettings.lastKeyCode = primaryCode;
        wordFinished = false;
        InputConnection ic = getCurrentInputConnection();
        panelOpen = false;
        keyboardView.setVisibility(View.VISIBLE);
        if (AppSettings.skipNextKey) {
            keyboardView.invalidateAllKeys();
            AppSettings.skipNextKey = false;
        } else {
            switch (primaryCode) {
                // Opens the numeric page for the current layout type. Layout type 1 has no case
                // here and keeps the current keyboard.
                case -6003:
                    symbolPageShown = true;
                    returnToLettersOnSpace = true;
                    AppSettings.keyPressed = true;
                    switch (AppSettings.layoutType) {
                        case 0:
                            this.currentKeyboard = new AnimeKeyboard(this, R.xml.numeric_querty,
                                    this.keyboardHeight, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 2:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    R.xml.layout3_numeric_querty, this.keyboardHeight, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 3:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    R.xml.right_numeric_querty, this.keyboardHeight, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 4:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    R.xml.left_numeric_querty, this.keyboardHeight, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        default:
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                    }
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    shiftOn = false;
                    return;
                // Opens num_querty for every layout type.
                case -6002:
                    returnToLettersOnSpace = true;
                    AppSettings.keyPressed = true;
                    symbolPageShown = true;
                    this.currentKeyboard = new AnimeKeyboard(this,
                            R.xml.num_querty, this.keyboardHeight, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    shiftOn = false;
                    return;
                // -2831 and -2830 run the same steps: rebuild the letter layout for the current
                // type and variant, then set shift from the text before the cursor.
                case -2831:
                    returnToLettersOnSpace = false;
                    AppSettings.keyPressed = true;
                    symbolPageShown = false;
                    switch (AppSettings.layoutType) {
                        case 0:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    this.lowerLayouts[AppSettings.layoutVariant], this.keyboardHeight, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 1:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    this.lower3KeyLayouts[AppSettings.layoutVariant], this.keyboardHeight, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 2:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    this.gapLayouts[AppSettings.layoutVariant], this.keyboardHeight, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 3:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    this.rightLayouts[AppSettings.layoutVariant], this.keyboardHeight, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 4:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    this.leftLayouts[AppSettings.layoutVariant], this.keyboardHeight, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        default:
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                    }
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    try {
                        // With caps lock on, the caps-lock layout replaces the one just built and
                        // shift is turned back on.
                        if (this.capsLockOn) {
                            refreshKeyboardLayout();
                            this.autoShiftPending = true;
                            shiftOn = true;
                        }
                        // An empty field makes charAt or the call before it throw. The handler
                        // then falls through to the upper-case keyboard, unless capsLockOn
                        // is set, so an empty field starts shifted.
                        char currentChar = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                        boolean isUppercase = Character.isUpperCase(currentChar);
                        if (Character.isLetter(currentChar) && isUppercase) {
                            if (!this.capsLockOn && AppSettings.autoCapitalize) {
                                this.autoShiftPending = false;
                                shiftOn = false;
                                // shiftOn is cleared just before this, so the simulated shift
                                // press flips it back to true and shows the upper-case keyboard
                                // after an upper-case letter.
                                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                            return;
                        }
                        // Reached when the character before the cursor is not an upper-case
                        // letter: on cased layouts the lower-case keyboard is rebuilt and shift,
                        // caps lock and capsFlag are cleared.
                        if (AppSettings.isCasedLayout()) {
                            this.capsFlag = false;
                            buildLowerCaseKeyboard();
                            if (AppSettings.isCasedLayout()) {
                                AppSettings.shifted = false;
                                this.keyboardView.setShifted(false);
                            }
                            shiftOn = false;
                            this.autoShiftPending = true;
                            this.capsLockOn = false;
                            this.keyboardView.invalidate();
                            this.keyboardView.invalidateAllKeys();
                        }
                        return;
                    } catch (Exception ex) {
                        if (this.capsLockOn) {
                            return;
                        }
                    }
                    // Reached only through the catch with capsLockOn false, when nothing
                    // could be read before the cursor.
                    if (AppSettings.autoCapitalize) {
                        shiftOn = true;
                        this.autoShiftPending = false;
                        buildUpperCaseKeyboard();
                    }
                    return;
                // Same handling as -2831; the layout switchers send this code to rebuild the
                // letters.
                case -2830:
                    returnToLettersOnSpace = false;
                    AppSettings.keyPressed = true;
                    symbolPageShown = false;
                    switch (AppSettings.layoutType) {
                        case 0:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    this.lowerLayouts[AppSettings.layoutVariant], this.keyboardHeight, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 1:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    this.lower3KeyLayouts[AppSettings.layoutVariant], this.keyboardHeight, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 2:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    this.gapLayouts[AppSettings.layoutVariant], this.keyboardHeight, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 3:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    this.rightLayouts[AppSettings.layoutVariant], this.keyboardHeight, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 4:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    this.leftLayouts[AppSettings.layoutVariant], this.keyboardHeight, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        default:
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                    }
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    try {
                        if (this.capsLockOn) {
                            refreshKeyboardLayout();
                            this.autoShiftPending = true;
                            shiftOn = true;
                        }
                        char currentChar = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                        boolean isUppercase = Character.isUpperCase(currentChar);
                        if (Character.isLetter(currentChar) && isUppercase) {
                            if (!this.capsLockOn && AppSettings.autoCapitalize) {
                                this.autoShiftPending = false;
                                shiftOn = false;
                                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                            return;
                        }
                        if (AppSettings.isCasedLayout()) {
                            this.capsFlag = false;
                            buildLowerCaseKeyboard();
                            if (AppSettings.isCasedLayout()) {
                                AppSettings.shifted = false;
                                this.keyboardView.setShifted(false);
                            }
                            shiftOn = false;
                            this.autoShiftPending = true;
                            this.capsLockOn = false;
                            this.keyboardView.invalidate();
                            this.keyboardView.invalidateAllKeys();
                        }
                        return;
                    } catch (Exception ex2) {
                        if (this.capsLockOn) {
                            return;
                        }
                    }
                    if (AppSettings.autoCapitalize) {
                        shiftOn = true;
                        this.autoShiftPending = false;
                        buildUpperCaseKeyboard();
                    }
                    return;
                // Opens the shifted numeric page for the current layout type; layout type 1 keeps
                // the current keyboard.
                case -1763:
                    symbolPageShown = true;
                    AppSettings.keyPressed = true;
                    switch (AppSettings.layoutType) {
                        case 0:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    R.xml.numeric_shift_querty, this.keyboardHeight, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 2:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    R.xml.layout3_numeric_shift_querty, this.keyboardHeight, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 3:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    R.xml.right_numeric_shift_querty, this.keyboardHeight, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 4:
                            this.currentKeyboard = new AnimeKeyboard(this,
                                    R.xml.left_numeric_shift_querty, this.keyboardHeight, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        default:
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                    }
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    shiftOn = false;
                    return;
                // Opens sym_querty for every layout type and turns shift off.
                case -1762:
                    AppSettings.keyPressed = true;
                    symbolPageShown = true;
                    this.currentKeyboard = new AnimeKeyboard(this,
                            R.xml.sym_querty, this.keyboardHeight, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    shiftOn = false;
                    return;
                // Deletes before the cursor and keeps templateText and the undo snapshot in step.
                // A gesture word still composing goes in one step; otherwise one character or a
                // surrogate pair goes, with a DEL key event as the fallback when the connection
                // cannot be read.
                case Keyboard.KEYCODE_DELETE:
                    // The hint strip closes on every delete.
                    suggestionLayout.setVisibility(View.GONE);
                    if (bottomContainer.getVisibility() == View.GONE) {
                        bottomContainer.setVisibility(View.VISIBLE);
                    }
                    if (this.isComposing) {
                        this.isComposing = false;
                        // The gesture word was committed after a space, so its length plus one is
                        // deleted: ' hello' gives composingText 'hello' and deletes 6 characters.
                        getCurrentInputConnection().deleteSurroundingText(this.composingText.length() + 1, 0);
                        Log.d("tmpString", "tmpstting + " + templateText);
                        if (this.templateAdapter != null && templateFrame.getVisibility() == View.VISIBLE && templateText.length() > 0) {
                            this.templateList.setVisibility(View.VISIBLE);
                            this.emptyStateView.setVisibility(View.GONE);
                            // templateText loses as many trailing characters as the composed word
                            // has.
                            templateText = templateText.substring(0, templateText.length() - this.composingText.length());
                            this.templateAdapter.getFilter().filter(getLastSentence());
                        }
                        // If the field is now empty, templateText and the filter are reset too.
                        if (ic.getTextBeforeCursor(Integer.MAX_VALUE, InputConnection.GET_TEXT_WITH_STYLES).toString().length() == 0
                                && (templateText.length() > 0
                                && this.templateAdapter != null)) {
                            templateText = "";
                            this.templateAdapter.getFilter().filter(templateText);
                        }
                        // The strip's list gets an empty adapter.
                        this.candidateList.setAdapter(new ArrayAdapter(getApplicationContext(),
                                android.R.layout.simple_list_item_1));
                        return;
                    }
                    AppSettings.keyPressed = true;
                    CharSequence selectedText = null;
                    try {
                        // selectedText holds the field's whole extracted text, not a selection.
                        selectedText = ic.getExtractedText(new ExtractedTextRequest(), 0).text;
                    } catch (Exception e) {
                        // When the text cannot be extracted, the character before the cursor
                        // decides the delete: a surrogate pair goes in one step, any other
                        // character alone.
                        try {
                            char currChar = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                            if (Character.isLetter(currChar)) {
                                Log.d("main", "isLetter");
                            } else if (Character.isISOControl(currChar)) {
                                Log.d("main", "isIsoCHar");
                            } else if (Character.isDigit(currChar)) {
                                Log.d("main", "isDigit");
                            } else if (Character.isHighSurrogate(currChar)) {
                                Log.d("main", "isHigh Surrigate");
                            } else if (Character.isDefined(currChar)) {
                                Log.d("main", "isDefined");
                                char previousChar = getCurrentInputConnection().getTextBeforeCursor(2, 0).charAt(0);
                                if (Character.isHighSurrogate(previousChar)) {
                                    Log.d("main", "isEmoji");
                                    getCurrentInputConnection().deleteSurroundingText(2, 0);
                                    return;
                                }
                            }
                            getCurrentInputConnection().deleteSurroundingText(1, 0);
                            return;
                        } catch (Exception e3) {
                        }
                    }
                    try {
                        if (selectedText.toString().length() >= 1) {
                            // Last char to be deleted
                            char currChar = ic.getTextBeforeCursor(1, 0).charAt(0);
                            // The first delete after typing takes a snapshot of all text before
                            // the cursor into shakeUndoText and sets undoWholeText. Every
                            // character key clears undoSnapshotTaken. Later deletes in the same run
                            // leave the snapshot alone.
                            if (!undoSnapshotTaken) {
                                undoWholeText = true;
                                shakeUndoText = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                                undoSnapshotTaken = true;
                            }

                            if (this.templateAdapter != null && templateFrame.getVisibility() == View.VISIBLE && templateText.length() > 0) {
                                this.templateList.setVisibility(View.VISIBLE);
                                this.emptyStateView.setVisibility(View.GONE);
                                // templateText drops its last character to match the field.
                                templateText = templateText.substring(0, templateText.length() - 1);
                                this.templateAdapter.getFilter().filter(getLastSentence());
                            }
                            if (Character.isLetter(currChar)) {
                                Log.d("main", "isLetter");
                            } else if (Character.isISOControl(currChar)) {
                                Log.d("main", "isIsoCHar");
                            } else if (Character.isDigit(currChar)) {
                                Log.d("main", "isDigit");
                            } else if (Character.isHighSurrogate(currChar)) {
                                Log.d("main", "isHigh Surrigate");
                            } else if (Character.isDefined(currChar)) {
                                Log.d("main", "isDefined");
                                char previousChar = ic.getTextBeforeCursor(2, 0).charAt(0);
                                if (Character.isHighSurrogate(previousChar)) {
                                    Log.d("main", "isEmoji");
                                    ic.deleteSurroundingText(2, 0);
                                    return;
                                }
                            }
                            // One character is deleted; the surrogate-pair case has already
                            // returned above.
                            ic.deleteSurroundingText(1, 0);
                            int options = getCurrentInputEditorInfo().imeOptions
                                    & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                            // Auto-capitalization after a delete runs only for fields without such
                            // an action and while neither capsLockOn nor symbolPageShown
                            // is set.
                            if (options != EditorInfo.IME_ACTION_GO && options != EditorInfo.IME_ACTION_SEARCH && options != EditorInfo.IME_ACTION_SEND && options != EditorInfo.IME_ACTION_NEXT && options != EditorInfo.IME_ACTION_DONE && !this.capsLockOn && !this.symbolPageShown && AppSettings.autoCapitalize) {
                                autoShiftIfEmpty(ic.getExtractedText(new ExtractedTextRequest(), 0).text
                                        .toString(), currChar);
                            }
                            return;
                        }
                        // If no text remaining, reset buffer
                        templateText = "";
                        // A null templateAdapter throws here, and the catch then leads to the
                        // key-event delete below.
                        this.templateAdapter.getFilter().filter(templateText);
                        return;
                    } catch (Exception e) {
                        AppSettings.skipNextKey = false;
                        Log.d("main", "Exception deleting no char " + e);
                    }
                    // Reached only after the try above has thrown.
                    try {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                    } catch (Exception e) {
                    }
                    return;
                // Performs the field's editor action, or sends an Enter key when the field has
                // none.
                case Keyboard.KEYCODE_DONE:
                    AppSettings.keyPressed = true;
                    if (bottomContainer.getVisibility() == View.GONE) {
                        suggestionLayout.setVisibility(View.GONE);
                        bottomContainer.setVisibility(View.VISIBLE);
                    }
                    // The mask keeps IME_FLAG_NO_ENTER_ACTION. A field with that flag set never
                    // matches an action and gets a plain Enter instead of its action.
                    switch (getCurrentInputEditorInfo().imeOptions
                            & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                        case EditorInfo.IME_ACTION_GO:
                            // In search mode, the field text, escaped with Uri.encode, is added to
                            // a fixed search address and opened in
                            // AnimeSearchGoogleActivity.instance, and the input method hides. Any
                            // failure is swallowed.
                            if (AppSettings.googleSearchMode) {
                                try {
                                    String url = "https://www.google.co.in/search?hl=en&ie=ISO-8859-1&q="
                                            + Uri.encode(getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString());
                                    ((AnimeSearchGoogleActivity) AnimeSearchGoogleActivity.instance).openUrl(url);
                                    this.menuShown = false;
                                    requestHideSelf(0);
                                    this.keyboardView.closing();
                                } catch (Exception e2) {
                                }
                                return;
                            }
                            ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                            return;
                        case EditorInfo.IME_ACTION_SEARCH:
                            ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                            return;
                        case EditorInfo.IME_ACTION_SEND:
                            ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                            return;
                        case EditorInfo.IME_ACTION_NEXT:
                            ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                            return;
                        case EditorInfo.IME_ACTION_DONE:
                            ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                            return;
                        default:
                            // A plain Enter is sent to the editor as a key-down event.
                            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                            // After a new line, auto-capitalization turns shift on for the next
                            // letter unless capsLockOn is set.
                            if (!this.capsLockOn && AppSettings.autoCapitalize) {
                                this.autoShiftPending = false;
                                shiftOn = true;
                                this.currentWord = "";
                                AppSettings.shifted = true;
                                buildUpperCaseKeyboard();
                            }
                            return;
                    }
                // Each path of the DONE switch returns, so control does not fall from it into this
                // case. -9789020 and -9789001 both open sym_querty2.
                case -9789020:
                    AppSettings.keyPressed = true;
                    symbolPageShown = true;
                    this.currentKeyboard = new AnimeKeyboard(this,
                            R.xml.sym_querty2, this.keyboardHeight, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                case -9789001:
                    AppSettings.keyPressed = true;
                    symbolPageShown = true;
                    this.currentKeyboard = new AnimeKeyboard(this,
                            R.xml.sym_querty2, this.keyboardHeight, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                // -972550 and -97255 both open sym_querty3. Like the other cases here, they leave
                // shiftOn as it was.
                case -972550:
                    AppSettings.keyPressed = true;
                    symbolPageShown = true;
                    this.currentKeyboard = new AnimeKeyboard(this,
                            R.xml.sym_querty3, this.keyboardHeight, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                // -99255 opens sym_querty, the same page as -1762 and -978901.
                case -99255:
                    AppSettings.keyPressed = true;
                    symbolPageShown = true;
                    this.currentKeyboard = new AnimeKeyboard(this,
                            R.xml.sym_querty, this.keyboardHeight, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                // -97890 opens sym_querty1, the same page as -978902.
                case -97890:
                    AppSettings.keyPressed = true;
                    symbolPageShown = true;
                    this.currentKeyboard = new AnimeKeyboard(this,
                            R.xml.sym_querty1, this.keyboardHeight, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                case -97255:
                    AppSettings.keyPressed = true;
                    symbolPageShown = true;
                    this.currentKeyboard = new AnimeKeyboard(this,
                            R.xml.sym_querty3, this.keyboardHeight, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                case -5242:
                    // ".com" key, upper case while shift is on
                    if (shiftOn) {
                        // With no shift drop queued yet, the flag is set and, under
                        // autoCapitalize, a shift press turns shift off; '.COM' is still committed
                        // because shiftOn was read first.
                        if (!this.autoShiftPending) {
                            this.autoShiftPending = true;
                            if (AppSettings.autoCapitalize) {
                                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                        }
                        ic.commitText(".COM", 1);
                        return;
                    }
                    ic.commitText(".com", 1);
                    return;
                case -5000:
                    // Both the opening and the closing press allow key previews again and clear
                    // templateAdded.
                    keyPreviewAllowed = true;
                    templateAdded = false;
                    // emojiPanelShown is true while this key has emojiContainer shown; each
                    // press of -5000 flips it.
                    if (!emojiPanelShown) {
                        emojiPanelShown = true;
                        panelOpen = true;
                        AppSettings.keyPressed = true;
                        if (bottomContainer.getVisibility() == View.GONE) {
                            suggestionLayout.setVisibility(View.GONE);
                            bottomContainer.setVisibility(View.VISIBLE);
                        }
                        if (languagePanel.getVisibility() == View.VISIBLE) {
                            languagePanel.setVisibility(View.GONE);
                        }
                        if (customMenuPanel.getVisibility() == View.VISIBLE) {
                            customMenuPanel.setVisibility(View.GONE);
                        }
                        if (candidateContainer.getVisibility() == View.VISIBLE) {
                            candidateContainer.removeAllViews();
                            candidateContainer.setVisibility(View.GONE);
                        }
                        // The emoji page index restarts at 0 on each open.
                        AppSettings.emojiPage = 0;
                        // The panel takes keyboardView's height plus extraHeight, read before the
                        // keyboard is hidden.
                        this.emojiContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                keyboardView.getHeight() + this.extraHeight));
                        this.emojiContainer.setVisibility(View.VISIBLE);
                        keyboardView.setVisibility(View.GONE);
                        return;
                    }
                    if (candidateContainer.getVisibility() == View.VISIBLE) {
                        candidateContainer.removeAllViews();
                        candidateContainer.setVisibility(View.GONE);
                    }
                    emojiPanelShown = false;
                    panelOpen = false;
                    emojiContainer.setVisibility(View.GONE);
                    keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.fadein));
                    // A layout change made while the panel was open is applied on close.
                    if (AppSettings.keyboardChanged) {
                        AppSettings.keyboardChanged = false;
                        createKeyboard();
                        keyboardView.setKeyboard(currentKeyboard);
                    }
                    return;
                // With autoCapitalize the key toggles shiftOn and rebuilds the keyboard. Without
                // it, capsFlag alternates: with capsFlag false a press shows the caps-lock layout
                // and sets shiftOn and capsLockOn, and the next press returns to lower case with
                // all three false.
                case Keyboard.KEYCODE_SHIFT:
                    AppSettings.keyPressed = true;
                    if (AppSettings.autoCapitalize) {
                        capsLockOn = false;
                        // The compound assignment flips shiftOn and the if tests the new
                        // value. A press from false shows the upper-case keyboard; a press from
                        // true goes back to lower case.
                        if (shiftOn ^= true) {
                            buildUpperCaseKeyboard();
                            autoShiftPending = false;
                        } else {
                            buildLowerCaseKeyboard();
                            autoShiftPending = true;
                        }
                        keyboardView.invalidateAllKeys();
                        // Layouts that are not cased stop here, so AppSettings.shifted and the
                        // view's shifted state are left alone.
                        if (!AppSettings.isCasedLayout()) {
                            return;
                        } else if (shiftOn) {
                            autoShiftPending = false;
                            AppSettings.shifted = true;
                        } else {
                            AppSettings.shifted = false;
                            autoShiftPending = true;
                        }
                        keyboardView.setShifted(shiftOn);
                    } else if (capsFlag) {
                        capsFlag = false;
                        buildLowerCaseKeyboard();
                        if (AppSettings.isCasedLayout()) {
                            AppSettings.shifted = false;
                            keyboardView.setShifted(false);
                        }
                        shiftOn = false;
                        autoShiftPending = true;
                        capsLockOn = false;
                        keyboardView.invalidate();
                        keyboardView.invalidateAllKeys();
                        return;
                    } else {
                        capsFlag = true;
                        // refreshKeyboardLayout clears shiftOn, which is set back to true a few
                        // lines below.
                        refreshKeyboardLayout();
                        if (AppSettings.isCasedLayout()) {
                            AppSettings.shifted = true;
                            keyboardView.setShifted(true);
                        }
                        shiftOn = true;
                        autoShiftPending = true;
                        capsLockOn = true;
                    }
                    keyboardView.invalidate();
                    return;
                // Code 66 is dropped here and is not committed as a character.
                case 66:
                    return;
                // Turns caps lock on directly, with the caps-lock layout.
                case -978903:
                    AppSettings.keyPressed = true;
                    refreshKeyboardLayout();
                    shiftOn = true;
                    this.autoShiftPending = true;
                    this.capsLockOn = true;
                    return;
                // -978902 opens sym_querty1 and -978901 below opens sym_querty.
                case -978902:
                    AppSettings.keyPressed = true;
                    symbolPageShown = true;
                    this.currentKeyboard = new AnimeKeyboard(this,
                            R.xml.sym_querty1, this.keyboardHeight, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                case -978901:
                    AppSettings.keyPressed = true;
                    symbolPageShown = true;
                    this.currentKeyboard = new AnimeKeyboard(this,
                            R.xml.sym_querty, this.keyboardHeight, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                // Clears the shift and sym meta states and sends a DEL key event; the hint strip
                // closes first. If clearing the meta state throws, no delete is sent.
                case -2264:
                    try {
                        if (bottomContainer.getVisibility() == View.GONE) {
                            suggestionLayout.setVisibility(View.GONE);
                            bottomContainer.setVisibility(View.VISIBLE);
                        }
                        this.selectionMode = false;
                        getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    } catch (Exception e) {
                        return;
                    }
                    try {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                    } catch (Exception e) {
                    }
                    return;
                // Calls setSelection with the extracted selection start plus 5 as the start and 0
                // as the end, after leaving selection mode. Example: a selection start of 10 gives
                // setSelection(15, 0).
                case -2263:
                    try {
                        this.selectionMode = false;
                        getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                        InputConnection connection = getCurrentInputConnection();
                        connection.setSelection(connection.getExtractedText(new ExtractedTextRequest(), 0).selectionStart + 5, 0);
                        this.keyViews.clear();
                    } catch (Exception e) {

                    }
                    return;
                // -2262, -2261 and -2260 leave selection mode and run the editor's paste, cut and
                // copy context-menu actions.
                case -2262:
                    try {
                        this.selectionMode = false;
                        getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                        getCurrentInputConnection().performContextMenuAction(android.R.id.paste);
                    } catch (Exception e) {

                    }
                    return;
                case -2261:
                    try {
                        this.selectionMode = false;
                        getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                        getCurrentInputConnection().performContextMenuAction(android.R.id.cut);
                    } catch (Exception e) {

                    }
                    return;
                case -2260:
                    try {
                        this.selectionMode = false;
                        getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                        getCurrentInputConnection().performContextMenuAction(android.R.id.copy);
                    } catch (Exception e) {

                    }
                    return;
                // Outside selection mode this moves the cursor to the end of its line; in
                // selection mode it selects from the selection start to the end of the field.
                case -2259:
                    try {
                        this.keyViews.clear();
                        if (!this.selectionMode) {
                            // Move the cursor to the end of the current line
                            if (getCurrentInputConnection() != null) {
                                CharSequence charSequence = getCurrentInputConnection().getTextAfterCursor(1024, 0);
                                if (!TextUtils.isEmpty(charSequence)) {
                                    // The scan starts at index 1, so a line break directly after
                                    // the cursor is passed over. Example: 'ab' before the cursor
                                    // and 'cd', a newline and 'ef' after it stop the scan at i =
                                    // 2; adding 2 for the text before gives position 4, just after
                                    // 'abcd'.
                                    int i = 1;
                                    for (; i < charSequence.length(); i++) {
                                        char ch = charSequence.charAt(i);
                                        if (ch == '\n' || ch == '\r') {
                                            break;
                                        }
                                    }
                                    if (i > charSequence.length()) {
                                        i = charSequence.length();
                                    }
                                    try {
                                        CharSequence textBefore = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                        if (!TextUtils.isEmpty(textBefore)) {
                                            // The offset in the text after the cursor becomes an
                                            // absolute position by adding the length of the text
                                            // before it.
                                            i += textBefore.length();
                                        }
                                        getCurrentInputConnection().setSelection(i, i);
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                            }
                            return;
                        }
                        this.selectionMode = true;
                        InputConnection connection = getCurrentInputConnection();
                        ExtractedTextRequest request = new ExtractedTextRequest();
                        ExtractedText extractedText = connection.getExtractedText(request, InputConnection.GET_EXTRACTED_TEXT_MONITOR);
                        // Selects from the current selection start to the end of the field.
                        connection.setSelection(extractedText.selectionStart, extractedText.text.length());
                    } catch (Exception e) {

                    }
                    return;
                case -2258:
                    try {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
                    } catch (Exception e) {

                    }
                    return;
                // Outside selection mode the cursor jumps to the start of the field; in selection
                // mode the span between the start of the field and the cursor is selected.
                case -2257:
                    try {
                        if (!this.selectionMode) {
                            getCurrentInputConnection().setSelection(0, 0);
                        } else {
                            this.selectionMode = true;
                            CharSequence beforeCursor = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                            String beforeText = beforeCursor.toString();
                            if (beforeText.length() > 0) {
                                getCurrentInputConnection().setSelection(beforeText.length(), 0);
                            }
                        }
                        this.keyViews.clear();
                    } catch (Exception e) {

                    }
                    return;
                // Closes the menu, candidate and language panels and returns to the letter
                // keyboard built by createKeyboard, clearing keyboardChanged and menuShown. In an
                // empty field without an editor action, shift is turned on for the first letter.
                case -2256:
                    try {
                        this.selectionMode = false;
                        getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                        this.customMenuPanel.setVisibility(View.GONE);
                        this.customMenuPanel.removeAllViews();
                        this.candidateContainer.setVisibility(View.GONE);
                        this.candidateContainer.removeAllViews();
                        this.languagePanel.setVisibility(View.GONE);
                        this.keyboardView.setVisibility(View.VISIBLE);
                        createKeyboard();
                        this.keyboardView.setKeyboard(this.currentKeyboard);
                        this.keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                        AppSettings.keyboardChanged = false;
                        this.menuShown = false;
                        if (AppSettings.isCasedLayout()) {
                            AppSettings.shifted = false;
                        }
                        int options = getCurrentInputEditorInfo().imeOptions
                                & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                        if (options != EditorInfo.IME_ACTION_GO && options != EditorInfo.IME_ACTION_SEARCH && options != EditorInfo.IME_ACTION_SEND && options != EditorInfo.IME_ACTION_NEXT && options != EditorInfo.IME_ACTION_DONE) {
                            try {
                                getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                            } catch (Exception e) {
                                // Empty field: start with a capital letter
                                if (AppSettings.autoCapitalize && suggestionsAllowed) {
                                    this.autoShiftPending = false;
                                    shiftOn = false;
                                    onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    return;
                // Moves right unless the cursor is already at the end. Example: field 'abc' with
                // the cursor after 'c' has 3 characters before and 3 in all, so no key is sent.
                case -2255:
                    try {
                        int beforeLength = ic.getTextBeforeCursor(Integer.MAX_VALUE, InputConnection.GET_TEXT_WITH_STYLES).toString().length();
                        int textLength = ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length();
                        if (beforeLength != textLength) {
                            sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                        }
                    } catch (Exception e) {

                    }
                    return;
                case -2254:
                    // Toggles selection mode
                    try {
                        // selectionMode is the selection-mode flag read by -2259 and -2257;
                        // most other editing keys clear it.
                        if (!this.selectionMode) {
                            this.selectionMode = true;
                            // A left-shift key-down is sent when the mode turns on; turning it off
                            // clears the shift and sym meta states.
                            getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
                            Toast.makeText(getApplicationContext(), "on", 100).show();
                        } else if (this.selectionMode) {
                            this.selectionMode = false;
                            this.keyViews.clear();
                            getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                            Toast.makeText(getApplicationContext(), "off", 100).show();
                        }
                    } catch (Exception e) {

                    }
                    return;
                // Moves left unless the cursor is at the start of the field.
                case -2253:
                    try {
                        int beforeLength = ic.getTextBeforeCursor(Integer.MAX_VALUE, InputConnection.GET_TEXT_WITH_STYLES).toString().length();
                        if (beforeLength > 0) {
                            sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                        }
                    } catch (Exception e) {

                    }
                    return;
                // Selects everything and commits an empty string over it, which empties the field.
                case -2252:
                    try {
                        this.selectionMode = false;
                        getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                        ic.performContextMenuAction(android.R.id.selectAll);
                        ic.commitText("", 1);
                    } catch (Exception e) {

                    }
                    return;
                case -2251:
                    try {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
                    } catch (Exception e) {

                    }
                    return;
                // Selects the whole field, from 0 to its length.
                case -2250:
                    try {
                        ic.setSelection(0, ic.getExtractedText(new ExtractedTextRequest(), InputConnection.GET_EXTRACTED_TEXT_MONITOR).text.length());
                    } catch (Exception e) {

                    }
                    return;
                default:
                    // When templateAdded is set, the next character resets templateText once; -5000
                    // also clears the flag.
                    if (templateAdded) {
                        templateText = "";
                        templateAdded = false;
                    }
                    // The key code is taken as one UTF-16 char; for example 97 gives 'a'.
                    char c = (char) primaryCode;
                    // A space typed on a layout opened by -6003 or -6002 first re-enters onKey
                    // with -2830 to restore the letter layout. That branch clears
                    // returnToLettersOnSpace, so it recurses only once, and the space is still committed
                    // below.
                    if (primaryCode == 32 && returnToLettersOnSpace) {
                        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                    }
                    // emailLayout or numericField lift AppSettings.gestureWordReady so this key
                    // is committed.
                    if (emailLayout) {
                        AppSettings.gestureWordReady = false;
                    }
                    if (numericField) {
                        AppSettings.gestureWordReady = false;
                    }
                    // Cleared on every character so the next delete takes a fresh shakeUndoText
                    // snapshot.
                    undoSnapshotTaken = false;
                    // A letter typed while shift is on is committed in upper case, so 97 becomes
                    // 'A'.
                    if (Character.isLetter(c) && shiftOn) {
                        char upperCase = Character.toUpperCase(c);
                        // While a gesture word is ready, typed letters are not committed.
                        if (!AppSettings.gestureWordReady) {
                            ic.commitText(String.valueOf(upperCase), 1);
                            // onRelease starts gesture prediction only while trailActive is set,
                            // so a committed tap clears it.
                            keyboardView.trailActive = false;
                            if (!autoShiftPending) {
                                // After one letter, shift drops back either at once or after 800
                                // ms. The delay applies on layout type 1 when capsLockOn is
                                // false. autoShiftPending is set before posting, so further
                                // letters typed during the wait queue no more runnables.
                                int delay = AppSettings.layoutType == 1 && !capsLockOn ? 800 : 0;
                                autoShiftPending = true;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (AppSettings.autoCapitalize) {
                                            // With isCasedLayout the lower-case keyboard is
                                            // rebuilt directly. Otherwise the shift key -1 is
                                            // simulated, which toggles shiftOn off while
                                            // autoCapitalize holds.
                                            if (AppSettings.isCasedLayout()) {
                                                buildLowerCaseKeyboard();
                                                AnimeSimpleIME.shiftOn = false;
                                                AppSettings.shifted = false;
                                                keyboardView.setShifted(false);
                                                keyboardView.invalidate();
                                            } else {
                                                AnimeSimpleIME.this.onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                            }
                                        }
                                    }
                                }, delay);
                            }
                        }
                        // Suggestions refresh only when they are enabled in settings and allowed
                        // for this field.
                        if (AppSettings.suggestionsEnabled && suggestionsAllowed) {
                            updateSuggestions(primaryCode, ic);
                        }
                        // templateText grows by the upper-case letter only while the suggestion
                        // bar shows and commits are not suppressed.
                        if (this.templateAdapter != null && templateFrame.getVisibility() == View.VISIBLE && !AppSettings.gestureWordReady) {
                            Log.d("word", "default key: " + templateText + " code: " + upperCase);
                            templateText = templateText + upperCase;
                            this.templateAdapter.getFilter().filter("" + getLastSentence());
                        }
                        return;
                    }
                    // Non-letters, and letters typed without shift, are committed as they are
                    // unless a gesture word is ready.
                    if (!AppSettings.gestureWordReady) {
                        ic.commitText(String.valueOf(c), 1);
                        keyboardView.trailActive = false;
                        if (this.templateAdapter != null && templateFrame.getVisibility() == View.VISIBLE) {
                            templateText = templateText + c;
                            this.templateAdapter.getFilter().filter("" + getLastSentence());
                        } else {
                            // Outside the template bar, templateText is emptied on each committed
                            // character, so it tracks typing only while the bar is open.
                            templateText = "";
                        }
                    }
                    // A '.' (code 46) turns shift on for the next sentence when auto caps is on
                    // and the field allows suggestions.
                    if (primaryCode == 46 && AppSettings.autoCapitalize && suggestionsAllowed) {
                        shiftOn = true;
                        AppSettings.shifted = true;
                        autoShiftPending = false;
                        buildUpperCaseKeyboard();
                    }
                    if (AppSettings.suggestionsEnabled && suggestionsAllowed) {
                        updateSuggestions(primaryCode, ic);
                    }
                    // Lower-case a to z (codes 97 to 122) set autoShiftPending, so a shifted
                    // letter typed next does not queue a drop to lower case.
                    if (primaryCode >= 97 && primaryCode <= 122) {
                        autoShiftPending = true;
                    }
                    return;
            }
        }
    }

	boolean overlayShown;
	RelativeLayout mainLayout;
	Drawable secondBackground;
	Drawable thirdBackground;

	ListView listView;
	ImageButton firstImageButton;
	ImageButton secondImageButton;
	boolean optionFlag;

	/**
	 * Shows the caps-lock keyboard for the current layout type: the e-mail table while emailLayout
	 * is set, otherwise capsLockLayouts, capsLock3KeyLayouts, capsLockGapLayouts,
	 * capsLockRightLayouts or capsLockLeftLayouts at layoutVariant. It clears shiftOn first, and
	 * every caller in this class sets it back to true right after. A layoutType outside 0 to 4
	 * keeps currentKeyboard.
	 */
	public void refreshKeyboardLayout() {
		shiftOn = false;
		AnimeKeyboard keyboard;

		// While emailLayout is set (email fields), the emailCapsOnIds layout is used whatever the
		// keyboard type is.
		if (emailLayout) {
			keyboard = new AnimeKeyboard(
					this,
					LayoutTable.emailCapsOnIds[AppSettings.layoutType],
					keyboardHeight,
					0
			);
			this.currentKeyboard = keyboard;
			keyboardView.setKeyboard(keyboard);

		} else {
			switch (AppSettings.layoutType) {
				case 0:
					keyboard = new AnimeKeyboard(
							this,
							capsLockLayouts[AppSettings.layoutVariant],
							keyboardHeight,
							0
					);
					this.currentKeyboard = keyboard;
					keyboardView.setKeyboard(keyboard);
					break;

				case 1:
					keyboard = new AnimeKeyboard(
							this,
							capsLock3KeyLayouts[AppSettings.layoutVariant],
							keyboardHeight,
							0
					);
					this.currentKeyboard = keyboard;
					keyboardView.setKeyboard(keyboard);
					break;

				case 2:
					keyboard = new AnimeKeyboard(
							this,
							capsLockGapLayouts[AppSettings.layoutVariant],
							keyboardHeight,
							0
					);
					this.currentKeyboard = keyboard;
					keyboardView.setKeyboard(keyboard);
					break;

				case 3:
					keyboard = new AnimeKeyboard(
							this,
							capsLockRightLayouts[AppSettings.layoutVariant],
							keyboardHeight,
							0
					);
					this.currentKeyboard = keyboard;
					keyboardView.setKeyboard(keyboard);
					break;

				case 4:
					keyboard = new AnimeKeyboard(
							this,
							capsLockLeftLayouts[AppSettings.layoutVariant],
							keyboardHeight,
							0
					);
					this.currentKeyboard = keyboard;
					keyboardView.setKeyboard(keyboard);
					break;
			}
		}

		// Clear the icons of the special keys
		for (Keyboard.Key key : currentKeyboard.getKeys()) {

			int code = key.codes[0];

			switch (code) {

				case -978903:
				case -2264:
				case Keyboard.KEYCODE_SHIFT:
				case 32:       // SPACE key
					key.icon = null;
					break;

				case -6003:
				case -6002:
					key.label = key.label;
					break;

				case -2831:
				case -2830:
					key.label = key.label;
					break;

				case Keyboard.KEYCODE_DELETE:
				case Keyboard.KEYCODE_DONE:
					key.icon = null;
					break;
			}
		}

		keyboardView.invalidateAllKeys();
	}


	/**
	 * Runs when a key goes down. It stores the code in AppSettings.lastPressedCode for the gesture
	 * task, then handles the preview, the click sound and haptics.
	 */
	@Override
	public void onPress(int primaryCode) {
		AppSettings.lastPressedCode = primaryCode;

		// Both branches turn off the built-in preview; when previews are allowed,
		// keyboardView.onKeyCodeSelected gets the code and the input connection instead.
		if (AppSettings.popupPreviewEnabled && keyPreviewAllowed) {
			keyboardView.setPreviewEnabled(false);
			keyboardView.onKeyCodeSelected(primaryCode, getCurrentInputConnection());
		} else keyboardView.setPreviewEnabled(false);
		if (AppSettings.soundEnabled) playKeySound(primaryCode);
		if (AppSettings.vibrationEnabled) {
			performKeyHaptic();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A BACK release is forwarded only while the search activity exists and its screen is open.
		if (!(AnimeSearchGoogleActivity.instance == null || event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP || !AppSettings.isSearchOpen)) {
			AnimeSearchGoogleActivity.instance.onBackPressed();
		}
		// Every key-up that reaches the service stops StateHolder and drops the shake-undo text,
		// so a shake after a hardware key does nothing.
		if (StateHolder.isRegistered()) {
			StateHolder.stop();
		}
		shakeUndoText = "";
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Starts WordPredictionTask, which predicts the swiped word from its first and last keys,
	 * commits it and fills the hint strip with the alternatives.
	 */
	@Override
	public void onRelease(int primaryCode) {
		// Prediction runs only on the release of a single-pointer trail, and never while
		// emailLayout holds the email layout.
		if (!emailLayout && keyboardView.pointerCount == 1 && keyboardView.trailActive) {

			/**
			 * Async task for showing suggestions
			 * */
			class WordPredictionTask extends AsyncTask<Void, Void, String> {

				@Override
				protected void onPreExecute() {
					// The strip is emptied and shown before the prediction runs.
					if (AppSettings.gestureWordReady) {
						suggestionLayout.setVisibility(View.VISIBLE);

						candidateList.setVisibility(View.VISIBLE);
						candidateList.setAdapter(
								new ArrayAdapter<String>(getApplicationContext(),
										android.R.layout.simple_list_item_1));
					}

					super.onPreExecute();
				}

				WordPredictor wordPredictor;

				@Override
				protected String doInBackground(Void... params) {
					// Each key code is cast to a single character. findWords receives the key that
					// the swipe began on (from onPress) first and the key it ended on second.
					String text = "" + ((char) AppSettings.lastKeyCode);
					String previousText = "" + ((char) AppSettings.lastPressedCode);
					if (AppSettings.gestureWordReady) {
						suggestionsAllowed = true;
						// findWords gets the start and end characters of the swipe and returns the
						// candidate words.
						ArrayList<String> possibleWords = AppSettings.findWords(previousText, text);


						String[] possibleWordArray = new String[possibleWords.size()];
						possibleWordArray = possibleWords.toArray(possibleWordArray);
						if (possibleWordArray.length > 0) {
							// predict picks currentWord from the candidates, given the length and
							// lower-case letters of AppSettings.gestureWord.
							wordPredictor = new WordPredictor(possibleWordArray);

							currentWord = wordPredictor.predict(possibleWords,
									AppSettings.gestureWord.length(), AppSettings.gestureWord.toString().toLowerCase().toCharArray());

							// The predictor's alternatives become the shared suggestions list.
							suggestions = wordPredictor.getSuggestions();
							return currentWord;
						}
					}
					// An empty string tells onPostExecute that nothing was predicted.
					return "";
				}

				@Override
				protected void onPostExecute(String currentHint) {
					try {
						if (AppSettings.gestureWordReady) {
							suggestionLayout.setVisibility(View.VISIBLE);
							candidateList.setVisibility(View.VISIBLE);
							bottomContainer.setVisibility(View.GONE);
							// Only a non-empty prediction is inserted into the field.
							if (currentHint.length() > 0) {

								if (AppSettings.suggestionsEnabled) {
									suggestionLayout.setVisibility(View.VISIBLE);
									bottomContainer.setVisibility(View.GONE);
								}

								Log.d("word", "tmpstring before" + templateText + "suggested word: " + currentHint);

								if (templateAdapter != null && templateFrame.getVisibility() == View.VISIBLE) {
									// The predicted word joins templateText after a space, and the
									// template list is refiltered by the last sentence.
									templateText = templateText + " " + currentHint.trim();
									if (templateText.length() > 0) {
										templateAdapter.getFilter().filter(getLastSentence().trim());
									}
								}
								// The word gets a leading space unless the field is empty.
								if (getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).length() != 0) {
									getCurrentInputConnection().commitText(" " + currentHint, 1);
								} else {
									getCurrentInputConnection().commitText(currentHint, 1);
								}


							}
							// The committed word stays marked as composing, so the next delete
							// removes it whole; with an empty prediction composingText is empty
							// and that delete removes one character.
							isComposing = true;
							composingText = currentHint;


							ArrayList<String> possibleWords = wordPredictor.getSuggestions();
							for (String st : possibleWords) {
								Log.d("word", "st: " + st);
							}
							if (wordPredictor != null) {
								try {
									// Duplicates are dropped through a HashSet, which also loses
									// the predictor's order.
									Set<String> hs = new HashSet<String>();
									hs.addAll(possibleWords);
									possibleWords.clear();
									possibleWords.addAll(hs);

									if (keyboardView.isAlphabetMode()) {
										// AlternateWordTable.words and .alternates are parallel
										// lists; entry i of one pairs with entry i of the other.
										for (int i = 0; i < AlternateWordTable.words.size(); i++) {
											String s1 = AlternateWordTable.words.get(i);
											if (possibleWords.contains(s1) || possibleWords.contains(s1.toLowerCase())) {
												// Example: ['the', 'cat'] with words[i] 'cat' and
												// alternates[i] 'kat' finds 'cat' at 1 and inserts
												// 'kat' at 2. When only the lower-case form matched,
												// indexOf gives -1 and the alternate goes to the
												// front.
												int position = possibleWords.indexOf(s1);

												if (!possibleWords.contains(AlternateWordTable.alternates.get(i))) {
													possibleWords.add(position + 1, AlternateWordTable.alternates.get(i));
												}

											}

										}

									}
								} catch (Exception ex) {

								}
								candidateList.setAdapter(
										AppSettings.createHintAdapter(AnimeSimpleIME.this,
												possibleWords, themeIndex, candidateList.getWidth()));
							}
							// gestureWordReady is cleared so typed letters are committed again.
							AppSettings.gestureWordReady = false;

						} else {
							// Without a ready gesture word nothing is committed and composition
							// ends.
							isComposing = false;
						}
					} catch (Exception ex) {
						AppSettings.gestureWordReady = false;
						isComposing = false;
						currentWord = "";
						suggestionLayout.setVisibility(View.GONE);

						bottomContainer.setVisibility(View.VISIBLE);
					}
				}
			}
			;
			if (AppSettings.useThreadPool) {
				new WordPredictionTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else new WordPredictionTask().execute();
		}
	}

	/**
	 * Text from keys with an output string is not inserted.
	 */
	@Override
	public void onText(CharSequence text) {
	}

	/**
	 * The four swipe callbacks of the listener do nothing.
	 */
	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeUp() {
	}

	@Override
	public void swipeDown() {
	}

	/**
	 * Prepares the keyboard for a new field: rebuilds the input view, creates the emoji controller
	 * for the current connection, picks a numeric, e-mail or letter layout and the suggestion
	 * policy from the input type, sets the opening shift state and starts a dictionary load.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);
		// The field-type flags start cleared; the input-type switch below sets them again.
		emailLayout = false;
		emailField = false;
		numericField = false;

		if (broadcastHelper != null) {
			broadcastHelper.refresh();
		}
		// StateHolder is started when its sensor is available; onWindowHidden, onKeyUp, onDestroy
		// and the close button stop it.
		if (StateHolder.isSensorAvailable(this)) {
			StateHolder.start(this);
		}
		// backgroundLoaded stays false in this class, so the input view is rebuilt and set on
		// every start; that rebuild also sets suggestionsAllowed back to true.
		if (!backgroundLoaded) {
			setInputView(onCreateInputView());
			backgroundLoaded = false;
		}
		// The emoji panel is as tall as the keyboard plus extraHeight.
		this.emojiContainer.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() + this.extraHeight));

		// A new controller is made on each start so it writes to this field's connection, and its
		// listeners are attached at once.
		this.emojiController = new ImeInputController(
				this,
				emojiContainer,
				getCurrentInputConnection()
		);

		this.emojiController.attachListeners();
		{
			if (bottomContainer.getVisibility() == View.GONE) {
				suggestionLayout.setVisibility(View.GONE);
				bottomContainer.setVisibility(View.VISIBLE);
			}
		}

		if (this.customMenuPanel.getVisibility() == View.VISIBLE) {
			this.customMenuPanel.setVisibility(View.GONE);
		}
		// The emoji controller is enabled only when emoji are both turned on and available.
		if (AppSettings.emojiEnabled && AppSettings.emojiAvailable) {
			this.emojiController.setEnabled(true);
		} else {
			this.emojiController.setEnabled(false);
		}

		try {
			// The controller's view replaces whatever the container held; either step may throw
			// and is then skipped quietly.
			this.emojiContainer.removeAllViews();
		} catch (Exception ex) {
		}
		try {
			this.emojiContainer.addView(emojiController.getView());
		} catch (Exception ex) {
		}
		// The emoji panel's backspace is wired to deleteLastCharacter through a
		// RepeatTouchListener.
		ImageButton btnDeleteImg = (ImageButton) emojiController.getView().findViewById(R.id.emojis_backspace);
		btnDeleteImg.setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteLastCharacter();
			}
		}));

		emojiContainer.setVisibility(View.GONE);

		// variation keeps only the TYPE_MASK_VARIATION bits; the text class reads it below.
		int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
		switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
			// Number fields get the numpass layout and no suggestions.
			case InputType.TYPE_CLASS_NUMBER:
				panelOpen = false;

				currentKeyboard = new AnimeKeyboard(getApplicationContext(), R.xml.numpass_querty, keyboardHeight, 0);


				keyboardView.setKeyboard(currentKeyboard);

				this.numericField = true;

				suggestionsAllowed = false;


				break;
			// Date/time and phone fields get the same numpass layout, but suggestionsAllowed keeps
			// the true value set by the rebuild.
			case InputType.TYPE_CLASS_DATETIME:

				currentKeyboard = new AnimeKeyboard(getApplicationContext(), R.xml.numpass_querty, keyboardHeight, 0);
				keyboardView.setKeyboard(currentKeyboard);
				numericField = true;
				panelOpen = false;
				break;
			case InputType.TYPE_CLASS_PHONE:

				numericField = true;
				currentKeyboard = new AnimeKeyboard(getApplicationContext(), R.xml.numpass_querty, keyboardHeight, 0);
				keyboardView.setKeyboard(currentKeyboard);
				emailLayout = false;
				panelOpen = false;
				break;
			// Text fields keep the letter keyboard from the rebuild, except e-mail fields at
			// variant 0.
			case InputType.TYPE_CLASS_TEXT:
				panelOpen = false;
				// Make sure that passwords are not displayed in candidate view
				if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
						variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
					suggestionsAllowed = false;
					panelOpen = false;
				}

				// Only layoutVariant 0 switches to the email layout. Setting emailLayout also
				// makes refreshKeyboardLayout keep that layout and stops trail prediction.
				if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
					if (AppSettings.layoutVariant == 0) {
						emailLayout = true;
						emailField = true;
						// The e-mail keyboard starts from LayoutTable.emailCapsIds at layoutType,
						// built with mode 1.
						this.currentKeyboard = new AnimeKeyboard(getApplicationContext(), LayoutTable.emailCapsIds[AppSettings.layoutType], keyboardHeight, 1);
						keyboardView.setKeyboard(currentKeyboard);

					}
					suggestionsAllowed = false;
				} else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
					suggestionsAllowed = false;
					emailLayout = false;
				} else if (variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
					emailLayout = false;
					suggestionsAllowed = false;
				}
				// Fields that ask for no suggestions or for auto-complete turn suggestions and the
				// e-mail layout off.
				if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {
					suggestionsAllowed = false;
					emailLayout = false;
				}

				if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
					suggestionsAllowed = false;
					emailLayout = false;
					this.isFullscreenMode();
				}
				// A private IME option, noMicrophoneKey under this package name or the short nm
				// form, clears panelOpen and changes nothing else.
				boolean shouldDisableVoiceIME = (AppSettings.inPrivateImeOptions(
						getApplicationContext().getPackageName(),
						"noMicrophoneKey",
						attribute)
						|| AppSettings.inPrivateImeOptions(null, "nm", attribute));
				if (shouldDisableVoiceIME) {
					panelOpen = false;
				}
				break;
		}


		// AppSettings.pairingFlag is cleared when isPairingActive reports true.
		if (AppSettings.isPairingActive()) {
			AppSettings.pairingFlag = false;
		}
		// imeAction keeps the action bits and IME_FLAG_NO_ENTER_ACTION; only fields without one of
		// the five actions get the empty-field shift.
		final int imeAction = getCurrentInputEditorInfo().imeOptions
				& (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		if (imeAction != EditorInfo.IME_ACTION_GO
				&& imeAction != EditorInfo.IME_ACTION_SEARCH
				&& imeAction != EditorInfo.IME_ACTION_SEND
				&& imeAction != EditorInfo.IME_ACTION_NEXT
				&& imeAction != EditorInfo.IME_ACTION_DONE)
		{
			try {
				getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
			} catch (Exception ex) {
				// Nothing before the cursor: start with shift on
				if (AppSettings.autoCapitalize && suggestionsAllowed) {
					autoShiftPending = false;
					shiftOn = false;
					onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
				}
			}
		}

		// Load the dictionary in a separate AsyncTask
		dictionaryStore = new DictionaryStore(this.getApplicationContext());
		if (AppSettings.useThreadPool) {
			new DictionaryLoadTask(this.getApplicationContext(), dictionaryStore).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new DictionaryLoadTask(this.getApplicationContext(), dictionaryStore).execute();
		}


		Configuration configuration = this.getResources().getConfiguration();
		// In landscape this replaces every imeOptions bit of the attribute, but only after
		// imeAction was read above, so the shift check is unaffected.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			attribute.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;

		}

		if (keyboardView != null) {
			// Any key preview or popup left over from the previous field is closed.
			keyboardView.hidePreview();
			keyboardView.dismissPopup();
		}
	}

	@Override
	public void onWindowHidden() {
		// Shake detection ends with the keyboard; onStartInputView starts it on the next show.
		if (StateHolder.isRegistered()) {
			StateHolder.stop();
		}
		// Hiding the window also closes the emoji panel and brings the keyboard back, rebuilt when
		// AppSettings.keyboardChanged is set; any exception is swallowed.
		try {
			emojiPanelShown = false;
			overlayShown = false;

			emojiContainer.setVisibility(View.GONE);
			keyboardView.setVisibility(View.VISIBLE);
			keyboardView.setAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.fadein));


			if (AppSettings.keyboardChanged) {
				AppSettings.keyboardChanged = false;
				createKeyboard();
				keyboardView.setKeyboard(currentKeyboard);
			}

		} catch (Exception ex) {
		}

	}

	@Override
	public void onWindowShown() {
		// Before the first onStartInputView, emojiController is still null; the exception is
		// swallowed.
		try {
			emojiController.attachListeners();
		} catch (Exception ex) {

		}
	}

	/**
	 * Orders shorter words first and breaks ties alphabetically, case-sensitively. Example:
	 * 'hello', 'hi' and 'help' sort as 'hi', 'help', 'hello'.
	 */
	public class SuggestionComparator implements Comparator<String> {
		@Override
		public int compare(String left, String right) {

			if (left.length() > right.length()) {
				return 1;
			} else if (left.length() < right.length()) {
				return -1;

			} else {
				return left.compareTo(right);

			}
		}


	}

	/**
	 * Looks up completions for the word being typed. onPreExecute shows one blank entry,
	 * doInBackground calls AppSettings.lookupSuggestions, and onPostExecute orders the result and
	 * shows it.
	 */
	class SuggestionLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			ArrayList<String> list = new ArrayList<String>();
			list.add("");
			candidateList.setAdapter(
					AppSettings.createHintAdapter(getApplicationContext(),
							list, themeIndex, candidateList.getWidth()));
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// An empty currentWord skips the lookup and keeps the previous list.
			if (!currentWord.equals("")) {
				suggestions = AppSettings.lookupSuggestions(currentWord);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			try {
				if (!currentWord.equals("")) {
					if (suggestions.size() >= 1) {

						try {
							// If the lower-cased typed word is itself a suggestion, the list is
							// deduplicated and sorted, and alternates are added when pairing is
							// active. Otherwise the typed word goes first in quotes so a tap on it
							// saves it.
							if (suggestions
									.contains(currentWord.toLowerCase())) {

								Set<String> hs = new HashSet<String>();
								hs.addAll(suggestions);
								suggestions.clear();
								suggestions.addAll(hs);
								Collections.sort(suggestions, new SuggestionComparator());
								if (AppSettings.isPairingActive()) {

									for (int i = 0; i < AlternateWordTable.words.size(); i++) {
										String s1 = AlternateWordTable.words.get(i);
										if (suggestions.contains(s1)) {
											int position = suggestions.indexOf(s1);

											if (!suggestions.contains(AlternateWordTable.alternates.get(i))) {
												// Each alternate goes right after its word, unless
												// it is already listed.
												suggestions.add(position + 1, AlternateWordTable.alternates.get(i));
											}

										}

									}

								}


							} else {

								// Example: currentWord 'Helo' with a lookup of ['hello', 'help',
								// 'hello'] lacks 'helo', so the list becomes ['help', 'hello'] and
								// the quoted 'Helo' is put first.
								Set<String> hs = new HashSet<String>();
								hs.addAll(suggestions);
								suggestions.clear();
								suggestions.addAll(hs);

								Collections.sort(suggestions, new SuggestionComparator());

								// The typed word comes first, in quotes
								suggestions.add(0, "\"" + currentWord
										+ "\"");
								candidateList.setAdapter(
										AppSettings.createHintAdapter(getApplicationContext(),
												suggestions,
												themeIndex, candidateList.getWidth()));
							}
						} catch (Exception ex) {
							// A failure drops the list, so the adapter below is not replaced.
							suggestions = null;

						}
						// Both branches above end here, so the quoted-word branch sets the adapter
						// twice.
						if (suggestions != null) {

							candidateList.setAdapter(
									AppSettings.createHintAdapter(getApplicationContext(),
											suggestions, themeIndex, candidateList.getWidth()));

						}


					} else if (suggestions.size() <= 0) {


						// With no match the strip shows the typed word and a Touch to add entry;
						// tapping either saves the word through suggestionClickListener.
						suggestions = null;


						suggestions = new ArrayList<>();


						suggestions.add(currentWord);
						suggestions.add("Touch to add");

						candidateList.setAdapter(
								AppSettings.createHintAdapter(getApplicationContext(),
										suggestions, themeIndex, candidateList.getWidth()));

					}

				} else {

					// A blank entry keeps the strip in place while there is no word.
					ArrayList<String> list = new ArrayList<String>();
					list.add("");
					candidateList.setAdapter(
							AppSettings.createHintAdapter(getApplicationContext(),
									list, themeIndex, candidateList.getWidth()));
				}
			} catch (Exception ex) {
				// Any failure, such as a null list, closes the strip and clears currentWord.
				currentWord = "";

				suggestionLayout.setVisibility(View.GONE);
				bottomContainer.setVisibility(View.VISIBLE);
			}


			super.onPostExecute(v);
		}


	}

	/**
	 * Set for number, date/time and phone fields in onStartInputView and cleared at the start of
	 * every field.
	 */
	boolean numericField = false;

    /**
     * Predicts the next word from the last finished word. doInBackground ranks the words recorded
     * after it by their pair counts in dictionaryStore, and onPostExecute adds alternates and
     * shows them, or closes the strip when nothing was found.
     */
    class SuggestionTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            String suggestion = "";
            suggestions = new ArrayList<String>();

            // Any exception in the lookup is swallowed, so suggestions stays empty.
            try {

                if (!currentWord.equals("")) {
                    // This rewrites the shared currentWord itself. Example: 'hello' becomes 'hello
                    // | ', which splits on single spaces into 'hello', '' and '|', trailing
                    // empties dropped, so before1 is the empty string and before2 is 'hello'.
                    currentWord = currentWord.trim();
                    currentWord += " ";
                    currentWord += " | ";
                    // Any '<s>' in the word is rewritten to '-s-' before splitting.
                    currentWord = currentWord.replaceAll("<s>", "-s-");

                    String[] tokens = currentWord.split(" ");

                    String before1 = tokens[tokens.length - 2];

                    if (tokens.length >= 3) {
                        String before2 = tokens[tokens.length - 3];

                        // Candidates are the words recorded after the last typed word; null means
                        // none are known.
                        HashSet<String> followingWords = dictionaryStore.getFollowingWords(before2);

                        if (followingWords != null) {

                            ArrayList<String> words = new ArrayList<String>();
                            // occurrence is parallel to words: entry i is the pair count of
                            // before2 followed by words[i].
                            ArrayList<Integer> occurrence = new ArrayList<Integer>();

                            words.addAll(followingWords);

                            followingWordCounts = new HashMap<String, Integer>();

                            for (String word : words) {
                                occurrence.add(dictionaryStore
                                        .getPairCount(before2,
                                                word));
                                // The '-s-' token stays out of followingWordCounts, so
                                // sortByFrequency never lists it; closestWord still sees it in
                                // words.
                                if (!word.equals("-s-")) {
                                    followingWordCounts
                                            .put(word,
                                                    dictionaryStore
                                                            .getPairCount(before2,
                                                                    word));
                                }
                            }

                            suggestion = WordSuggester.closestWord(before1, words,
                                    occurrence);

                            // The shown list is the following words ranked by
                            // WordSuggester.sortByFrequency.
                            suggestions = WordSuggester
                                    .sortByFrequency(followingWordCounts);

                            double editDistance = WordSuggester.distance(before1,
                                    suggestion);
                            // suggestion is dropped when its distance from before1 is more than 1.
                            if (editDistance > 1) {
                                suggestion = "";
                            }
                        }
                    }

                    // after a sentence start marker the suggestion is capitalized
                    if (tokens.length >= 3 && tokens[tokens.length - 3].compareTo("-s-") == 0) {
                        String x = suggestion;

                        suggestion = x.substring(0, 1).toUpperCase()
                                + x.substring(1);
                    }


                }
            } catch (Exception a) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                if (!currentWord.equals("")) {
                    // A non-empty list gets its alternates and replaces the strip's adapter; an
                    // empty one clears currentWord and brings back the bottom bar.
                    if (suggestions.size() >= 1 && suggestions != null) {


                        try {
                            if (keyboardView.isAlphabetMode()) {
                                for (int i = 0;
                                     i < AlternateWordTable.words.size(); i++) {
                                    String word =
                                            AlternateWordTable.words.get(i);
                                    // Example: suggestions ['is', 'color'] with words[i] 'color'
                                    // and alternates[i] 'colour' become ['is', 'color', 'colour'].
                                    if (suggestions.contains(word) || suggestions.contains(word.toLowerCase())) {
                                        int position =
                                                suggestions.indexOf(word);

                                        String alternateWord =
                                                AlternateWordTable.alternates.get(i);

                                        if (!suggestions.contains(alternateWord)) {
                                            suggestions.add(position + 1, AlternateWordTable.alternates.get(i)
                                            );
                                        }
                                    }
                                }
                            }
                        } catch (Exception a) {

                        }

                        candidateList.setAdapter(AppSettings
                                .createHintAdapter(getApplicationContext(),
                                        suggestions,
                                        themeIndex, candidateList.getWidth()));
                    } else {
                        currentWord = "";
                        suggestionLayout.setVisibility(View.GONE);
                        bottomContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    currentWord = "";
                    suggestionLayout.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);
                }
            } catch (Exception a) {
                currentWord = "";
                suggestionLayout.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);

            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            // A single blank entry holds the strip while the lookup runs.
            ArrayList<String> empty = new ArrayList<String>();
            empty.add("");

            candidateList.setAdapter(AppSettings
                    .createHintAdapter(getApplicationContext(),
                            empty, themeIndex, candidateList.getWidth()));
            super.onPreExecute();
        }

    }

}
