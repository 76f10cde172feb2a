package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import java.util.Map;
import app.keyboard.ui.FilterableListAdapter;

/**
 * Input method service whose onKey handles the key codes from the KeyboardView. Negative codes
 * switch layouts, move the cursor or edit the field; other codes are committed as characters. The
 * static bar layouts and flags are shared by all instances.
 */
@SuppressLint("NewApi")
public class AnimeSimpleIME extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener, ShakeCallback {

    public static boolean autoCapEnabled2 = true;

    static LinearLayout topBarLayout;

    static LinearLayout fallbackBarLayout;

    static FrameLayout bottomBarLayout;

    /**
     * onKey reads this as the shift state: while true, letters are committed upper case.
     */
    public static boolean isFullscreen;

    private static boolean isLandscape;

    static boolean autoShowMenu = true;

    /**
     * Word buffer fed to the suggestion filter; as a static it is shared by all instances.
     */
    static String currentWord2 = "";

    Drawable background;

    boolean autoCapNext;

    boolean candidatesShown;

    Drawable keyBackground;

    Drawable keyPressedBackground;

    boolean isComposing;

    String composingText;

    View emojiView;

    private AnimeMyKeypadKeyboardView keyboardView;

    RelativeLayout candidateContainer;

    LinearLayout keyboardLayout;

    FilterableListAdapter suggestionAdapter;

    private Map<Keyboard.Key, View> keyViews;

    private RelativeLayout contentsLayout;

    ListView suggestionList;

    RelativeLayout emptyStateView;

    private RelativeLayout customMenuPanel;

    private RelativeLayout emojiContainer;

    ImageButton closeButton;

    private ScaledKeyboard currentKeyboard;

    HorizontalListView candidateList;

    NinePatchDrawable arrowOneDrawable;

    boolean emojiShown;

    int layoutIndex = 0;

    boolean capsFlag = false;

    public boolean autoSpaceEnabled = false;

    boolean autoShiftPending = false;

    boolean candidatesVisible = false;

    boolean candidatesVisible2 = false;

    boolean isTemplateMode = false;

    boolean candidateExpanded = false;

    boolean composing = false;

    /**
     * Indexed by AppSettings.layoutVariant. The three lower-case arrays differ only at index 0 and
     * share the layouts at 1 and 2.
     */
    int[] qwertyLayouts = { R.xml.eng_gap_default_querty, R.xml.eng_default_querty1,
            R.xml.eng_default_querty2 };

    int[] capsQwertyLayouts = { R.xml.capson_eng_gap_default_querty,
            R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2 };

    int[] rightQwertyLayouts = { R.xml.eng_right_default_querty, R.xml.eng_default_querty1,
            R.xml.eng_default_querty2 };

    int[] capsRightQwertyLayouts = { R.xml.caps_eng_right_default_querty,
            R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2 };

    int[] capsLockRightLayouts = { R.xml.capson_eng_right_default_querty,
            R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2 };

    int[] leftQwertyLayouts = { R.xml.eng_left_default_querty, R.xml.eng_default_querty1,
            R.xml.eng_default_querty2 };

    boolean capsEnabled;

    String currentWord;

    int extraHeight;

    boolean hasCandidates2;

    int[] baseLayouts2;

    int[] altLayouts;

    String composingText2;

    AdapterView.OnItemClickListener suggestionClickListener;

    boolean hasPendingSuggestion;

    @Override
    @SuppressLint("NewApi")
    public void onKey(int primaryCode, int[] keyCodes) {
        // Runs for every key, swallowed ones included. It records the code, clears composing and
        // hasCandidates2, and makes keyboardView visible.
        AppSettings.lastKeyCode = primaryCode;
        composing = false;
        InputConnection ic = getCurrentInputConnection();
        hasCandidates2 = false;
        keyboardView.setVisibility(View.VISIBLE);
        if (AppSettings.skipNextKey) {
            // A key flagged by AppSettings.skipNextKey is swallowed and only redraws. The flag
            // then clears, so the next key acts normally.
            keyboardView.invalidateAllKeys();
            AppSettings.skipNextKey = false;
        } else {
            switch (primaryCode) {
                case -6003:
                    candidatesVisible2 = true;
                    autoSpaceEnabled = true;
                    AppSettings.keyPressed = true;
                    switch (AppSettings.layoutType) {
                        case 0:
                            // Layout types 0, 2, 3 and 4 pick a matching layout. Any other type
                            // keeps currentKeyboard and only reinstalls it.
                            this.currentKeyboard = new ScaledKeyboard(this, R.xml.numeric_querty,
                                    this.layoutIndex, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 2:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    R.xml.layout3_numeric_querty, this.layoutIndex, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 3:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    R.xml.right_numeric_querty, this.layoutIndex, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 4:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    R.xml.left_numeric_querty, this.layoutIndex, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        default:
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                    }
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    isFullscreen = false;
                    return;
                case -6002:
                    autoSpaceEnabled = true;
                    AppSettings.keyPressed = true;
                    candidatesVisible2 = true;
                    this.currentKeyboard = new ScaledKeyboard(this,
                            R.xml.num_querty, this.layoutIndex, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    isFullscreen = false;
                    return;
                case -2831:
                    autoSpaceEnabled = false;
                    AppSettings.keyPressed = true;
                    candidatesVisible2 = false;
                    // layoutVariant indexes the layout arrays, so it must be 0 to 2 for the arrays
                    // built in this class.
                    switch (AppSettings.layoutType) {
                        case 0:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    this.baseLayouts2[AppSettings.layoutVariant], this.layoutIndex, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 1:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    this.altLayouts[AppSettings.layoutVariant], this.layoutIndex, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 2:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    this.qwertyLayouts[AppSettings.layoutVariant], this.layoutIndex, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 3:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    this.rightQwertyLayouts[AppSettings.layoutVariant], this.layoutIndex, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 4:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    this.leftQwertyLayouts[AppSettings.layoutVariant], this.layoutIndex, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        default:
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                    }
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    try {
                        if (this.candidatesVisible) {
                            refreshKeyboardLayout();
                            this.autoShiftPending = true;
                            isFullscreen = true;
                        }
                        // An empty field makes charAt or the call before it throw. The handler
                        // then falls through to the upper-case keyboard, unless candidatesVisible
                        // is set, so an empty field starts shifted.
                        char currentChar = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                        boolean isUppercase = Character.isUpperCase(currentChar);
                        if (Character.isLetter(currentChar) && isUppercase) {
                            if (!this.candidatesVisible && AppSettings.autoCapitalize) {
                                this.autoShiftPending = false;
                                isFullscreen = false;
                                // isFullscreen is cleared just before this, so the simulated shift
                                // press flips it back to true and shows the upper-case keyboard
                                // after an upper-case letter.
                                onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                            return;
                        }
                        if (AppSettings.showShiftState()) {
                            this.capsFlag = false;
                            buildLowerCaseKeyboard();
                            if (AppSettings.showShiftState()) {
                                AppSettings.shifted = false;
                                this.keyboardView.setShifted(false);
                            }
                            isFullscreen = false;
                            this.autoShiftPending = true;
                            this.candidatesVisible = false;
                            this.keyboardView.invalidate();
                            this.keyboardView.invalidateAllKeys();
                        }
                        return;
                    } catch (Exception ex) {
                        if (this.candidatesVisible) {
                            return;
                        }
                    }
                    // Reached only through the catch with candidatesVisible false, when nothing
                    // could be read before the cursor.
                    isFullscreen = true;
                    this.autoShiftPending = false;
                    buildUpperCaseKeyboard();
                    return;
                case -2830:
                    // Same steps as -2831.
                    autoSpaceEnabled = false;
                    AppSettings.keyPressed = true;
                    candidatesVisible2 = false;
                    switch (AppSettings.layoutType) {
                        case 0:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    this.baseLayouts2[AppSettings.layoutVariant], this.layoutIndex, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 1:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    this.altLayouts[AppSettings.layoutVariant], this.layoutIndex, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 2:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    this.qwertyLayouts[AppSettings.layoutVariant], this.layoutIndex, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 3:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    this.rightQwertyLayouts[AppSettings.layoutVariant], this.layoutIndex, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 4:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    this.leftQwertyLayouts[AppSettings.layoutVariant], this.layoutIndex, 0);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        default:
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                    }
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    try {
                        if (this.candidatesVisible) {
                            refreshKeyboardLayout();
                            this.autoShiftPending = true;
                            isFullscreen = true;
                        }
                        char currentChar = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                        boolean isUppercase = Character.isUpperCase(currentChar);
                        if (Character.isLetter(currentChar) && isUppercase) {
                            if (!this.candidatesVisible && AppSettings.autoCapitalize) {
                                this.autoShiftPending = false;
                                isFullscreen = false;
                                onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                            return;
                        }
                        if (AppSettings.showShiftState()) {
                            this.capsFlag = false;
                            buildLowerCaseKeyboard();
                            if (AppSettings.showShiftState()) {
                                AppSettings.shifted = false;
                                this.keyboardView.setShifted(false);
                            }
                            isFullscreen = false;
                            this.autoShiftPending = true;
                            this.candidatesVisible = false;
                            this.keyboardView.invalidate();
                            this.keyboardView.invalidateAllKeys();
                        }
                        return;
                    } catch (Exception ex2) {
                        if (this.candidatesVisible) {
                            return;
                        }
                    }
                    isFullscreen = true;
                    this.autoShiftPending = false;
                    buildUpperCaseKeyboard();
                    return;
                case -1763:
                    candidatesVisible2 = true;
                    AppSettings.keyPressed = true;
                    switch (AppSettings.layoutType) {
                        case 0:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    R.xml.numeric_shift_querty, this.layoutIndex, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 2:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    R.xml.layout3_numeric_shift_querty, this.layoutIndex, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 3:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    R.xml.right_numeric_shift_querty, this.layoutIndex, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        case 4:
                            this.currentKeyboard = new ScaledKeyboard(this,
                                    R.xml.left_numeric_shift_querty, this.layoutIndex, 1);
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                        default:
                            this.keyboardView.setKeyboard(this.currentKeyboard);
                            break;
                    }
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    isFullscreen = false;
                    return;
                case -1762:
                    AppSettings.keyPressed = true;
                    candidatesVisible2 = true;
                    this.currentKeyboard = new ScaledKeyboard(this,
                            R.xml.sym_querty, this.layoutIndex, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    isFullscreen = false;
                    return;
                case -5:
                    topBarLayout.setVisibility(View.GONE);
                    if (fallbackBarLayout.getVisibility() == View.GONE) {
                        fallbackBarLayout.setVisibility(View.VISIBLE);
                    }
                    if (this.isComposing) {
                        this.isComposing = false;
                        // Removes the composing text plus one more character before it.
                        getCurrentInputConnection().deleteSurroundingText(this.composingText.length() + 1, 0);
                        Log.d("tmpString", "tmpstting + " + currentWord2);
                        if (this.suggestionAdapter != null && bottomBarLayout.getVisibility() == View.VISIBLE && currentWord2.length() > 0) {
                            this.suggestionList.setVisibility(View.VISIBLE);
                            this.emptyStateView.setVisibility(View.GONE);
                            // Cut by the composing length, e.g. "hello world" with composingText
                            // "world" becomes "hello ".
                            currentWord2 = currentWord2.substring(0, currentWord2.length() - this.composingText.length());
                            this.suggestionAdapter.getFilter().filter(getLastSentence());
                        }
                        // If the field is now empty, currentWord2 and the filter are reset too.
                        if (ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString().length() == 0
                                && (currentWord2.length() > 0
                                && this.suggestionAdapter != null)) {
                            currentWord2 = "";
                            this.suggestionAdapter.getFilter().filter(currentWord2);
                        }
                        // Empties the candidate strip by giving it an adapter with no items.
                        this.candidateList.setAdapter(new ArrayAdapter(getApplicationContext(),
                                android.R.layout.simple_list_item_1));
                        return;
                    }
                    AppSettings.keyPressed = true;
                    CharSequence selectedText = null;
                    try {
                        // An editor that returns no extracted text makes this throw. The fallback
                        // below then deletes using getTextBeforeCursor alone.
                        selectedText = ic.getExtractedText(new ExtractedTextRequest(), 0).text;
                    } catch (Exception e) {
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
                                char currChar2 = getCurrentInputConnection().getTextBeforeCursor(2, 0).charAt(0);
                                if (Character.isHighSurrogate(currChar2)) {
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
                            // the cursor into composingText2 and sets isTemplateMode. Every
                            // character key clears capsEnabled. Later deletes in the same run
                            // leave the snapshot alone.
                            if (!capsEnabled) {
                                isTemplateMode = true;
                                composingText2 = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                                capsEnabled = true;
                            }

                            if (this.suggestionAdapter != null && bottomBarLayout.getVisibility() == View.VISIBLE && currentWord2.length() > 0) {
                                this.suggestionList.setVisibility(View.VISIBLE);
                                this.emptyStateView.setVisibility(View.GONE);
                                currentWord2 = currentWord2.substring(0, currentWord2.length() - 1);
                                this.suggestionAdapter.getFilter().filter(getLastSentence());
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
                                char currChar2 = ic.getTextBeforeCursor(2, 0).charAt(0);
                                if (Character.isHighSurrogate(currChar2)) {
                                    Log.d("main", "isEmoji");
                                    ic.deleteSurroundingText(2, 0);
                                    return;
                                }
                            }
                            ic.deleteSurroundingText(1, 0);
                            int options = getCurrentInputEditorInfo().imeOptions
                                    & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                            // Values 2 to 6 are IME_ACTION_GO, SEARCH, SEND, NEXT and DONE.
                            // Auto-capitalization after a delete runs only for fields without such
                            // an action and while neither candidatesVisible nor candidatesVisible2
                            // is set.
                            if (options != 2 && options != 3 && options != 4 && options != 5 && options != 6 && !this.candidatesVisible && !this.candidatesVisible2 && AppSettings.autoCapitalize) {
                                autoShiftIfEmpty(ic.getExtractedText(new ExtractedTextRequest(), 0).text
                                        .toString(), currChar);
                            }
                            return;
                        }
                        // If no text remaining, reset buffer
                        currentWord2 = "";
                        // A null suggestionAdapter throws here, and the catch then leads to the
                        // key-event delete below.
                        this.suggestionAdapter.getFilter().filter(currentWord2);
                        return;
                    } catch (Exception e) {
                        AppSettings.skipNextKey = false;
                        Log.d("main", "Exception deleting no char " + e);
                    }
                    // Any failure above ends with a synthetic KEYCODE_DEL press, so the key still
                    // deletes in editors that reject the InputConnection calls.
                    try {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                    } catch (Exception e) {
                    }
                    return;
                case -4:
                    AppSettings.keyPressed = true;
                    if (fallbackBarLayout.getVisibility() == View.GONE) {
                        topBarLayout.setVisibility(View.GONE);
                        fallbackBarLayout.setVisibility(View.VISIBLE);
                    }
                    // The mask keeps IME_FLAG_NO_ENTER_ACTION. A field with that flag set never
                    // matches 2 to 6 and gets a plain Enter instead of its action.
                    switch (getCurrentInputEditorInfo().imeOptions
                            & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                        case 2:
                            // With googleSearchMode on, Go sends the whole field text as a web
                            // search through AnimeSearchGoogleActivity and hides the keyboard. Any
                            // failure is dropped and the key does nothing more.
                            if (AppSettings.googleSearchMode) {
                                try {
                                    String url = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q="
                                            + getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                                    ((AnimeSearchGoogleActivity) AnimeSearchGoogleActivity.instance).openUrl(url);
                                    this.emojiShown = false;
                                    requestHideSelf(0);
                                    this.keyboardView.closing();
                                } catch (Exception e2) {
                                }
                                return;
                            }
                            ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                            return;
                        case 3:
                            ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                            return;
                        case 4:
                            ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                            return;
                        case 5:
                            ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                            return;
                        case 6:
                            ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                            return;
                        default:
                            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                            // After a new line, auto-capitalization turns shift on for the next
                            // letter unless candidatesVisible is set.
                            if (!this.candidatesVisible && AppSettings.autoCapitalize) {
                                this.autoShiftPending = false;
                                isFullscreen = true;
                                this.currentWord = "";
                                AppSettings.shifted = true;
                                buildUpperCaseKeyboard();
                            }
                            return;
                    }
                case -9789020:
                    AppSettings.keyPressed = true;
                    candidatesVisible2 = true;
                    this.currentKeyboard = new ScaledKeyboard(this,
                            R.xml.sym_querty2, this.layoutIndex, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                case -9789001:
                    AppSettings.keyPressed = true;
                    candidatesVisible2 = true;
                    this.currentKeyboard = new ScaledKeyboard(this,
                            R.xml.sym_querty2, this.layoutIndex, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                case -972550:
                    AppSettings.keyPressed = true;
                    candidatesVisible2 = true;
                    this.currentKeyboard = new ScaledKeyboard(this,
                            R.xml.sym_querty3, this.layoutIndex, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                case -99255:
                    AppSettings.keyPressed = true;
                    candidatesVisible2 = true;
                    this.currentKeyboard = new ScaledKeyboard(this,
                            R.xml.sym_querty, this.layoutIndex, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                case -97890:
                    AppSettings.keyPressed = true;
                    candidatesVisible2 = true;
                    this.currentKeyboard = new ScaledKeyboard(this,
                            R.xml.sym_querty1, this.layoutIndex, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                case -97255:
                    AppSettings.keyPressed = true;
                    candidatesVisible2 = true;
                    this.currentKeyboard = new ScaledKeyboard(this,
                            R.xml.sym_querty3, this.layoutIndex, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                case -5242:
                    // ".com" key, upper case while shift is on
                    if (isFullscreen) {
                        // The first .com while shift is on also simulates a shift press, which
                        // with autoCapitalize turns shift off. The text is still committed upper
                        // case because this branch was already chosen.
                        if (!this.autoShiftPending) {
                            this.autoShiftPending = true;
                            if (AppSettings.autoCapitalize) {
                                onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                        }
                        ic.commitText(".COM", 1);
                        return;
                    }
                    ic.commitText(".com", 1);
                    return;
                case -5000:
                    autoShowMenu = true;
                    isLandscape = false;
                    // candidateExpanded is true while this key has emojiContainer shown; each
                    // press of -5000 flips it.
                    if (!candidateExpanded) {
                        candidateExpanded = true;
                        hasCandidates2 = true;
                        AppSettings.keyPressed = true;
                        if (fallbackBarLayout.getVisibility() == View.GONE) {
                            topBarLayout.setVisibility(View.GONE);
                            fallbackBarLayout.setVisibility(View.VISIBLE);
                        }
                        if (keyboardLayout.getVisibility() == View.VISIBLE) {
                            keyboardLayout.setVisibility(View.GONE);
                        }
                        if (customMenuPanel.getVisibility() == View.VISIBLE) {
                            customMenuPanel.setVisibility(View.GONE);
                        }
                        if (candidateContainer.getVisibility() == View.VISIBLE) {
                            candidateContainer.removeAllViews();
                            candidateContainer.setVisibility(View.GONE);
                        }
                        AppSettings.emojiPage = 0;
                        // The height is read before keyboardView is hidden, so the emoji panel
                        // covers the keyboard area plus extraHeight.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
                                keyboardView.getHeight() + this.extraHeight);
                        this.emojiContainer.setLayoutParams(params);
                        this.emojiContainer.setVisibility(View.VISIBLE);
                        keyboardView.setVisibility(View.GONE);
                        return;
                    }
                    if (candidateContainer.getVisibility() == View.VISIBLE) {
                        candidateContainer.removeAllViews();
                        candidateContainer.setVisibility(View.GONE);
                    }
                    candidateExpanded = false;
                    hasCandidates2 = false;
                    emojiContainer.setVisibility(View.GONE);
                    keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.fadein));
                    // On close the keyboard is rebuilt only when AppSettings.keyboardChanged is
                    // set. The flag is cleared first.
                    if (AppSettings.keyboardChanged) {
                        AppSettings.keyboardChanged = false;
                        createKeyboard();
                        keyboardView.setKeyboard(currentKeyboard);
                    }
                    return;
                case -1:
                    AppSettings.keyPressed = true;
                    if (AppSettings.autoCapitalize) {
                        candidatesVisible = false;
                        // The compound assignment flips isFullscreen and the if tests the new
                        // value. A press from false shows the upper-case keyboard; a press from
                        // true goes back to lower case.
                        if (isFullscreen ^= true) {
                            buildUpperCaseKeyboard();
                            autoShiftPending = false;
                        } else {
                            buildLowerCaseKeyboard();
                            autoShiftPending = true;
                        }
                        keyboardView.invalidateAllKeys();
                        if (!AppSettings.showShiftState()) {
                            return;
                        } else if (isFullscreen) {
                            autoShiftPending = false;
                            AppSettings.shifted = true;
                        } else {
                            AppSettings.shifted = false;
                            autoShiftPending = true;
                        }
                        keyboardView.setShifted(isFullscreen);
                    } else if (capsFlag) {
                        capsFlag = false;
                        buildLowerCaseKeyboard();
                        if (AppSettings.showShiftState()) {
                            AppSettings.shifted = false;
                            keyboardView.setShifted(false);
                        }
                        isFullscreen = false;
                        autoShiftPending = true;
                        candidatesVisible = false;
                        keyboardView.invalidate();
                        keyboardView.invalidateAllKeys();
                        return;
                    } else {
                        capsFlag = true;
                        refreshKeyboardLayout();
                        if (AppSettings.showShiftState()) {
                            AppSettings.shifted = true;
                            keyboardView.setShifted(true);
                        }
                        isFullscreen = true;
                        autoShiftPending = true;
                        candidatesVisible = true;
                    }
                    keyboardView.invalidate();
                    return;
                case 66:
                    return;
                case -978903:
                    AppSettings.keyPressed = true;
                    refreshKeyboardLayout();
                    isFullscreen = true;
                    this.autoShiftPending = true;
                    this.candidatesVisible = true;
                    return;
                case -978902:
                    AppSettings.keyPressed = true;
                    candidatesVisible2 = true;
                    this.currentKeyboard = new ScaledKeyboard(this,
                            R.xml.sym_querty1, this.layoutIndex, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                case -978901:
                    AppSettings.keyPressed = true;
                    candidatesVisible2 = true;
                    this.currentKeyboard = new ScaledKeyboard(this,
                            R.xml.sym_querty, this.layoutIndex, 1);
                    this.keyboardView.setKeyboard(this.currentKeyboard);
                    clearKeyIcons(false);
                    this.keyboardView.invalidateAllKeys();
                    return;
                case -2264:
                    // If the bar swap or meta reset fails, the key returns without deleting.
                    try {
                        if (fallbackBarLayout.getVisibility() == View.GONE) {
                            topBarLayout.setVisibility(View.GONE);
                            fallbackBarLayout.setVisibility(View.VISIBLE);
                        }
                        this.hasPendingSuggestion = false;
                        getCurrentInputConnection().clearMetaKeyStates(5);
                    } catch (Exception e) {
                        return;
                    }
                    try {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                    } catch (Exception e) {
                    }
                    return;
                case -2263:
                    try {
                        this.hasPendingSuggestion = false;
                        getCurrentInputConnection().clearMetaKeyStates(5);
                        InputConnection connection = getCurrentInputConnection();
                        connection.setSelection(connection.getExtractedText(new ExtractedTextRequest(), 0).selectionStart + 5, 0);
                        this.keyViews.clear();
                    } catch (Exception e) {

                    }
                    return;
                case -2262:
                    try {
                        this.hasPendingSuggestion = false;
                        getCurrentInputConnection().clearMetaKeyStates(5);
                        getCurrentInputConnection().performContextMenuAction(android.R.id.paste);
                    } catch (Exception e) {

                    }
                    return;
                case -2261:
                    try {
                        this.hasPendingSuggestion = false;
                        getCurrentInputConnection().clearMetaKeyStates(5);
                        getCurrentInputConnection().performContextMenuAction(android.R.id.cut);
                    } catch (Exception e) {

                    }
                    return;
                case -2260:
                    try {
                        this.hasPendingSuggestion = false;
                        getCurrentInputConnection().clearMetaKeyStates(5);
                        getCurrentInputConnection().performContextMenuAction(android.R.id.copy);
                    } catch (Exception e) {

                    }
                    return;
                case -2259:
                    try {
                        this.keyViews.clear();
                        // Outside selection mode the cursor moves to the line end. In selection
                        // mode the selection instead runs from its start to the end of the text.
                        if (!this.hasPendingSuggestion) {
                            // Move the cursor to the end of the current line
                            if (getCurrentInputConnection() != null) {
                                CharSequence charSequence = getCurrentInputConnection().getTextAfterCursor(1024, 0);
                                if (!TextUtils.isEmpty(charSequence)) {
                                    // Scanning starts at index 1, so a line break right after the
                                    // cursor is stepped over. Example: before "ab", after
                                    // "cd\nef": the loop stops at 2, adding the 2 chars before
                                    // gives 4, just after "abcd". Only 1024 chars after the cursor
                                    // are read; with no break among them, i ends at their length.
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
                                        // The loop offset is relative to the cursor; adding the
                                        // text before makes it absolute, as setSelection needs.
                                        if (!TextUtils.isEmpty(textBefore)) {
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
                        this.hasPendingSuggestion = true;
                        InputConnection connection = getCurrentInputConnection();
                        ExtractedTextRequest request = new ExtractedTextRequest();
                        ExtractedText extractedText = connection.getExtractedText(request, InputConnection.GET_EXTRACTED_TEXT_MONITOR);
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
                case -2257:
                    try {
                        if (!this.hasPendingSuggestion) {
                            // Outside selection mode this moves to the start. In selection mode it
                            // selects from the cursor back to offset 0.
                            getCurrentInputConnection().setSelection(0, 0);
                        } else {
                            this.hasPendingSuggestion = true;
                            CharSequence res = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                            String test = res.toString();
                            if (test.length() > 0) {
                                getCurrentInputConnection().setSelection(test.length(), 0);
                            }
                        }
                        this.keyViews.clear();
                    } catch (Exception e) {

                    }
                    return;
                case -2256:
                    try {
                        this.hasPendingSuggestion = false;
                        getCurrentInputConnection().clearMetaKeyStates(5);
                        this.customMenuPanel.setVisibility(View.GONE);
                        this.customMenuPanel.removeAllViews();
                        this.candidateContainer.setVisibility(View.GONE);
                        this.candidateContainer.removeAllViews();
                        this.keyboardLayout.setVisibility(View.GONE);
                        this.keyboardView.setVisibility(View.VISIBLE);
                        // createKeyboard runs before setKeyboard, which installs
                        // this.currentKeyboard.
                        createKeyboard();
                        this.keyboardView.setKeyboard(this.currentKeyboard);
                        this.keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                        AppSettings.keyboardChanged = false;
                        this.emojiShown = false;
                        if (AppSettings.showShiftState()) {
                            AppSettings.shifted = false;
                        }
                        int options = getCurrentInputEditorInfo().imeOptions
                                & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                        if (options != 2 && options != 3 && options != 4 && options != 5 && options != 6) {
                            try {
                                getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                            } catch (Exception e) {
                                // Empty field: start with a capital letter
                                if (AppSettings.autoCapitalize && autoCapEnabled2) {
                                    // Shift is forced off first, so the simulated press of key -1
                                    // toggles it on.
                                    this.autoShiftPending = false;
                                    isFullscreen = false;
                                    onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    return;
                case -2255:
                    try {
                        // Right arrow is sent only when the cursor is not at the end, that is,
                        // when the text before it is shorter than the whole field.
                        int p_textLength = ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString().length();
                        int exc_charOffset = ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length();
                        if (p_textLength != exc_charOffset) {
                            sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                        }
                    } catch (Exception e) {

                    }
                    return;
                case -2254:
                    // Toggles selection mode
                    try {
                        // hasPendingSuggestion is the selection-mode flag read by -2259 and -2257;
                        // most other editing keys clear it.
                        if (!this.hasPendingSuggestion) {
                            this.hasPendingSuggestion = true;
                            getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 59));
                            Toast.makeText(getApplicationContext(), "on", 100).show();
                        } else if (this.hasPendingSuggestion) {
                            this.hasPendingSuggestion = false;
                            this.keyViews.clear();
                            getCurrentInputConnection().clearMetaKeyStates(5);
                            Toast.makeText(getApplicationContext(), "off", 100).show();
                        }
                    } catch (Exception e) {

                    }
                    return;
                case -2253:
                    try {
                        int p_textLength = ic.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString().length();
                        // Left arrow is sent only when there is text before the cursor.
                        if (p_textLength > 0) {
                            sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                        }
                    } catch (Exception e) {

                    }
                    return;
                case -2252:
                    try {
                        this.hasPendingSuggestion = false;
                        getCurrentInputConnection().clearMetaKeyStates(5);
                        // Selecting all and then committing an empty string replaces the whole
                        // field.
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
                case -2250:
                    try {
                        // Selects the whole field; a failed extraction throws and is ignored.
                        ic.setSelection(0, ic.getExtractedText(new ExtractedTextRequest(), InputConnection.GET_EXTRACTED_TEXT_MONITOR).text.length());
                    } catch (Exception e) {

                    }
                    return;
                default:
                    // When isLandscape is set, the next character resets currentWord2 once; -5000
                    // also clears the flag.
                    if (isLandscape) {
                        currentWord2 = "";
                        isLandscape = false;
                    }
                    char c = (char) primaryCode;
                    // A space typed on a layout opened by -6003 or -6002 first re-enters onKey
                    // with -2830 to restore the letter layout. That branch clears
                    // autoSpaceEnabled, so it recurses only once, and the space is still committed
                    // below.
                    if (primaryCode == 32 && autoSpaceEnabled) {
                        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                    }
                    // autoCapNext or candidatesShown lift AppSettings.suppressCommit so this key
                    // is committed.
                    if (autoCapNext) {
                        AppSettings.suppressCommit = false;
                    }
                    if (candidatesShown) {
                        AppSettings.suppressCommit = false;
                    }
                    // Cleared on every character so the next delete takes a fresh composingText2
                    // snapshot.
                    capsEnabled = false;
                    if (Character.isLetter(c) && isFullscreen) {
                        char upperCase = Character.toUpperCase(c);
                        if (!AppSettings.suppressCommit) {
                            ic.commitText(String.valueOf(upperCase), 1);
                            keyboardView.trailActive = false;
                            if (!autoShiftPending) {
                                // After one letter, shift drops back either at once or after 800
                                // ms. The delay applies on layout type 1 when candidatesVisible is
                                // false. autoShiftPending is set before posting, so further
                                // letters typed during the wait queue no more runnables.
                                int delay = AppSettings.layoutType == 1 && !candidatesVisible ? 800 : 0;
                                autoShiftPending = true;
                                // new Handler() binds to the current thread's looper, so the
                                // runnable runs on the same thread as onKey.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (AppSettings.autoCapitalize) {
                                            // With showShiftState the lower-case keyboard is
                                            // rebuilt directly. Otherwise the shift key -1 is
                                            // simulated, which toggles isFullscreen off while
                                            // autoCapitalize holds.
                                            if (AppSettings.showShiftState()) {
                                                AnimeSimpleIME.rebuildLowerCaseKeyboard(AnimeSimpleIME.this);
                                                AnimeSimpleIME.isFullscreen = false;
                                                AppSettings.shifted = false;
                                                AnimeSimpleIME.getKeyboardView(AnimeSimpleIME.this).setShifted(false);
                                                AnimeSimpleIME.getKeyboardView(AnimeSimpleIME.this).invalidate();
                                            } else {
                                                AnimeSimpleIME.this.onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                            }
                                        }
                                    }
                                }, delay);
                            }
                        }
                        if (AppSettings.suggestionsEnabled && autoCapEnabled2) {
                            updateSuggestions(primaryCode, ic);
                        }
                        // currentWord2 grows by the upper-case letter only while the suggestion
                        // bar shows and commits are not suppressed.
                        if (this.suggestionAdapter != null && bottomBarLayout.getVisibility() == View.VISIBLE && !AppSettings.suppressCommit) {
                            Log.d("word", "default key: " + currentWord2 + " code: " + upperCase);
                            currentWord2 = currentWord2 + upperCase;
                            this.suggestionAdapter.getFilter().filter("" + getLastSentence());
                        }
                        return;
                    }
                    if (!AppSettings.suppressCommit) {
                        ic.commitText(String.valueOf(c), 1);
                        keyboardView.trailActive = false;
                        // Outside the suggestion bar the buffer is cleared rather than grown.
                        if (this.suggestionAdapter != null && bottomBarLayout.getVisibility() == View.VISIBLE) {
                            currentWord2 = currentWord2 + c;
                            this.suggestionAdapter.getFilter().filter("" + getLastSentence());
                        } else {
                            currentWord2 = "";
                        }
                    }
                    // After '.' (code 46), auto-capitalization turns shift on for the next
                    // sentence.
                    if (primaryCode == 46 && AppSettings.autoCapitalize && autoCapEnabled2) {
                        isFullscreen = true;
                        AppSettings.shifted = true;
                        autoShiftPending = false;
                        buildUpperCaseKeyboard();
                    }
                    if (AppSettings.suggestionsEnabled && autoCapEnabled2) {
                        updateSuggestions(primaryCode, ic);
                    }
                    // Codes 97 to 122 are 'a' to 'z'; a lower-case letter sets autoShiftPending.
                    if (primaryCode >= 97 && primaryCode <= 122) {
                        autoShiftPending = true;
                    }
                    return;
            }
        }
    }
}
