package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import app.keyboard.ui.FilterableListAdapter;
import helpers.StateRefresher;
import java.util.ArrayList;

/**
 * Input method service that switches between the default keyboard and four numbered layouts, shows
 * word suggestions, and replaces the last word on a shake.
 */
@SuppressLint("NewApi")
public class AnimeSimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, ShakeCallback {

    private AnimeMyKeypadKeyboardView keyboardView;
    LinearLayout keyboardLayout;
    private RelativeLayout mainContainer;
    private RelativeLayout customMenuPanel;
    private RelativeLayout emojiContainer;
    SharedPreferences.Editor prefsEditor;
    View rootView;

    // ─── Candidate / Suggestion state ────────────────────────────────────────
    RelativeLayout emptyStateView;
    /**
     * Static, so this view reference is shared by every instance of the service, as are the other
     * static fields.
     */
    static LinearLayout suggestionLayout;
    static LinearLayout bottomContainer;
    ListView suggestionList;
    FilterableListAdapter suggestionAdapter;
    static FrameLayout bottomBarLayout;

    RelativeLayout candidateContainer;
    ArrayList<String> suggestions;

    boolean autoShiftPending = false;
    public static boolean isFullscreen;
    boolean isComposing;
    boolean candidatesVisible = false;
    boolean candidatesVisible2 = false;
    boolean hasCandidates2;
    boolean capsEnabled;
    boolean autoCapNext;
    boolean autoCapEnabled;
    String composingText2;
    String currentWord;
    static String currentWord2 = "";
    boolean isTemplateMode = false;

    Drawable keyDrawable;
    Drawable keyPressedDrawable;
    Drawable functionKeyDrawable;
    Drawable functionKeyPressedDrawable;
    Drawable spaceKeyDrawable;
    Drawable enterKeyDrawable;

    /**
     * Three XML keyboard layouts for caps-on English.
     */
    int[] capsOnEngLeftLayouts = new int[]{
            com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_left_default_querty,
            com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_default_querty1,
            com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.xml.capson_eng_default_querty2
    };

    // ─── Perf / feedback ─────────────────────────────────────────────────────
    boolean composing = false;
    private VibratorHelper feedbackHandler;
    private long lastKeyTime;
    private StateRefresher broadcastHelper;

    // ═════════════════════════════════════════════════════════════════════════
    // Layout switchers
    // ═════════════════════════════════════════════════════════════════════════

    public void switchLayout1() {
        // Clears the candidate flags before the layout switch. The auto-shift check below
        // therefore depends only on the auto-shift setting.
        hasCandidates2 = false;
        candidatesVisible = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        keyboardLayout.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.GONE);
        KeyboardSettings.currentLanguage = 1;
        if (!candidatesVisible && KeyboardSettings.autoShift) {
            autoShiftPending = false; // auto-shift flag
            isFullscreen = false;
            // Key code -1 is sent through the same onKey path used for real key presses.
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
        // Saved with commit() so the stored language matches currentLanguage as soon as this
        // returns. The same pattern repeats in switchLayout2 to switchLayout4 with values 2, 3 and
        // 4.
        prefsEditor.putInt("flg_lang_change", 1);
        prefsEditor.commit();
        keyboardView.setAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(),
                        com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.anim.fadein));
    }

    public void switchLayout2() {
        hasCandidates2 = false;
        candidatesVisible = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        keyboardLayout.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.GONE);
        KeyboardSettings.currentLanguage = 2;
        if (!candidatesVisible && KeyboardSettings.autoShift) {
            autoShiftPending = false;
            isFullscreen = false;
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
        prefsEditor.putInt("flg_lang_change", 2);
        prefsEditor.commit();
        keyboardView.setAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(),
                        com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.anim.fadein));
    }

    public void switchLayout3() {
        hasCandidates2 = false;
        candidatesVisible = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        keyboardLayout.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.GONE);
        KeyboardSettings.currentLanguage = 3;
        if (!candidatesVisible && KeyboardSettings.autoShift) {
            autoShiftPending = false;
            isFullscreen = false;
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
        prefsEditor.putInt("flg_lang_change", 3);
        prefsEditor.commit();
        keyboardView.setAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(),
                        com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.anim.fadein));
    }

    public void switchLayout4() {
        hasCandidates2 = false;
        candidatesVisible = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        keyboardLayout.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.GONE);
        KeyboardSettings.currentLanguage = 4;
        if (!candidatesVisible && KeyboardSettings.autoShift) {
            autoShiftPending = false;
            isFullscreen = false;
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
        prefsEditor.putInt("flg_lang_change", 4);
        prefsEditor.commit();
        keyboardView.setAnimation(
                AnimationUtils.loadAnimation(getApplicationContext(),
                        com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R.anim.fadein));
    }

    // ─── Normal keyboard ─────────────────────────────────────────────────────
    public void switchToDefaultLayout2() {
        hasCandidates2 = false;
        keyboardView.setupPaints();
        candidatesVisible = false;

        int kt = KeyboardSettings.keyboardType;
        // Keyboard types other than 0 always turn auto-capitalisation off. Type 0 turns it on only
        // if enabled, otherwise it keeps its previous value.
        if (kt != 0) {
            autoCapNext = false;
        } else if (kt == 0 && autoCapEnabled) {
            autoCapNext = true;
        }

        keyboardLayout.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.GONE);
        // Language 0 is the default layout, stored under "flg_lang_change" below.
        KeyboardSettings.currentLanguage = 0;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

        if (!candidatesVisible) {
            boolean autoCap = KeyboardSettings.autoShift;
            autoShiftPending = false;
            isFullscreen = false;
            if (autoCap) {
                onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
            } else {
                onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
            }
        }

        prefsEditor.putInt("flg_lang_change", 0);
        prefsEditor.commit();

        // Any exception while resetting the suggestion panel is swallowed, so the fade-in below
        // still runs.
        try {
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
        // Each case starts the fade-out on the menu panel and then switches layout. 0 selects the
        // default layout and 1 to 4 select switchLayout1 to switchLayout4.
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
                // Returns before clearing the menu, so an unknown index leaves the panel's views
                // in place.
                return;
        }
        // The menu's views are removed only after the new layout is set.
        customMenuPanel.removeAllViews();
    }

    // ─── Lay2 button visibility ───────────────────────────────────────────────
    public void updateLay2ButtonVisibility() {
        int kt = KeyboardSettings.keyboardType;
        // For these keyboard types the Lay2 button is always hidden.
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
        // Nothing pending means nothing to replace, so the shake is ignored. Any exception below
        // is swallowed, and then the pending text and flags are not reset.
        if (composingText2.equals("")) return;
        try {
            ExtractedText extracted =
                    getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
            String text = extracted.text.toString();
            CharSequence before = "";
            if (text.contains(" ")) {
                before = getCurrentInputConnection()
                        .getTextBeforeCursor(Integer.MAX_VALUE, 0);
            }
            // Deletes as many characters before the cursor as the whole extracted field holds, so
            // with the cursor at the end the entire field is removed.
            getCurrentInputConnection().deleteSurroundingText(text.length(), 0);
            String toCommit = composingText2;
            // Outside template mode only the last word is swapped. For example, "hello wrld" with
            // pending "world" commits "hello world". Without a space the pending text replaces
            // everything.
            if (!isTemplateMode && before.toString().contains(" ")) {
                int idx = before.toString().lastIndexOf(" ");
                toCommit = before.toString().substring(0, idx) + " " + composingText2;
            }
            getCurrentInputConnection().commitText(toCommit, 0);
            // Clears the template flag, the pending text and caps only after a successful commit,
            // so the next shake is a no-op.
            isTemplateMode = false;
            composingText2 = "";
            capsEnabled = false;
        } catch (Exception ignored) {}
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Suggestion engine  (async)
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Updates the suggestion bar for the key just typed and starts the async suggestion task.
     */
    public void updateSuggestions(int primaryCode, InputConnection ic) {
        // Reset first, so every early return below leaves the current word empty.
        currentWord = "";

        CharSequence beforeCursor = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        // With no text available the panels are left as they are.
        if (beforeCursor == null) return;
        String text = beforeCursor.toString();

        // Enter, period or comma → show default panel
        if (primaryCode == 10 || primaryCode == 46 || primaryCode == 44) {
            KeyboardSettings.refreshSuggestions = true;
            if (KeyboardSettings.suggestionsEnabled) {
                suggestionLayout.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Letter typed
        if (primaryCode != 32) {
            KeyboardSettings.refreshSuggestions = true;

            // Extract last word from the text
            if (text.contains(" "))
                currentWord = text.substring(text.lastIndexOf(" ") + 1, text.length());
            else
                currentWord = text;
            currentWord = currentWord.trim();

            // Switch to suggestion layout
            if (KeyboardSettings.suggestionsEnabled) {
                suggestionLayout.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.GONE);
            }

            // Start the async suggestion task
            if (!isComposing && currentWord.length() >= 1) {
                AsyncTask task = new SuggestionLoadTask();
                if (KeyboardSettings.useThreadPoolExecutor)
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    task.execute();
            }
            return;
        }

        // Space typed
        composing = true;

        if (KeyboardSettings.suggestionsEnabled) {
            suggestionLayout.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.GONE);
        }

        // When suggestions are off, the panels are not touched and no task runs on space.
        if (!KeyboardSettings.suggestionsEnabled) return;

        // Lowercased and trimmed, so the word just finished is taken. For example, "Good Morning "
        // gives "morning".
        String fullText = text.trim().toLowerCase();
        if (fullText.contains(" "))
            currentWord = fullText.substring(fullText.lastIndexOf(" ") + 1, fullText.length());
        else
            currentWord = fullText;
        currentWord = currentWord.trim();

        if (KeyboardSettings.useThreadPoolExecutor)
            new SuggestionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new SuggestionTask().execute();
    }

    /**
     * Required by ShakeCallback. Motion readings are not used.
     */
    @Override
    public void onMotion(float x, float y, float z) {}

    /**
     * Shows the empty-state view in place of the suggestion list while the bottom bar is visible.
     */
    public void showCandidateList() {
        // Needs an adapter and a visible bottom bar. When both hold, the empty-state view replaces
        // the list.
        if (suggestionAdapter != null && bottomBarLayout.getVisibility() == View.VISIBLE) {
            emptyStateView.setVisibility(View.VISIBLE);
            suggestionList.setVisibility(View.GONE);
        }
    }

    public void performDelayedHaptic() {
        // A negative value uses the view's keyboard-tap haptic, which ignores the global haptic
        // setting. Otherwise the value goes to the vibrator helper. Both paths skip silently when
        // their target is null.
        if (lastKeyTime < 0) {
            if (keyboardView != null)
                keyboardView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        } else if (feedbackHandler != null)
            feedbackHandler.vibrate(lastKeyTime);
    }

    // ─── Service lifecycle ────────────────────────────────────────────────────
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("InputMethodServiceSimpleIME", "#onCreate");

        // Any state change reported by the refresher pauses speech for this service.
        broadcastHelper = new StateRefresher(this);
        broadcastHelper.setListener(new StateRefresher.Listener() {
            @Override
            public void onStateChanged() {
                pauseSpeech(AnimeSimpleIME.this);
            }
        });
    }
}
