package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import java.util.ArrayList;

import app.keyboard.ui.LayoutGridAdapter;
import torneza.online.AnimeListThemeActivity;

/**
 * Class-wide suppression of API-level lint warnings; every framework call in this class is exempt
 * from that check.
 */
@SuppressLint("NewApi")
public class AnimeSimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, ShakeCallback {

    static LinearLayout mainToolbar;
    static LinearLayout editorToolbar;
    static FrameLayout popupFrame;
    static boolean suggestionsEnabled;
    static String typedText;
    public static boolean isFullscreen;
    boolean hasCandidates;
    ImageButton closeButton;
    LinearLayout keyboardLayout;
    Dialog dialog;
    RelativeLayout emptyStateView;
    RelativeLayout candidateContainer;
    View emojiView;
    boolean emojiShown;
    Drawable background;
    int extraHeight;
    ListView emojiList;
    int[] baseLayouts2;
    int[] altLayouts;
    SharedPreferences preferences;
    int layoutIndex;
    boolean capsFlag;
    public boolean autoSpaceEnabled;
    int currentLayout;
    boolean autoShiftPending;
    boolean candidatesVisible2;
    boolean isTemplateMode;
    int[] qwertyLayouts;
    int[] capsQwertyLayouts;
    int[] capsEngGapLayouts;
    int[] capsLockRightLayouts;
    int[] rightQwertyLayouts;
    int[] capsRightQwertyLayouts;
    int[] leftQwertyLayouts;
    int[] capsEngLeftLayouts;
    private AnimeMyKeypadKeyboardView keyboardView;
    private RelativeLayout customMenuPanel;
    private RelativeLayout emojiContainer;
    private RelativeLayout contentsLayout;
    private ScaledKeyboard currentKeyboard;

    static {
        // Static, so suggestions start enabled once per process and a template action that turns
        // them off stays off for later instances.
        suggestionsEnabled = true;
        typedText = "";
    }

    /**
     * Each layout table holds three XML keyboards. Only entry 0 differs between the gap, right and
     * left variants; entries 1 and 2 are shared within the plain, caps and capson families.
     */
    public AnimeSimpleIME() {
        this.layoutIndex = 0;
        this.capsFlag = false;
        this.autoSpaceEnabled = false;
        this.currentLayout = 0;
        this.autoShiftPending = false;
        this.candidatesVisible2 = false;
        this.isTemplateMode = false;
        // With three entries, modes 2 to 4 of createKeyboard need AppSettings.selectedLayout to be
        // 0, 1 or 2.
        this.qwertyLayouts = new int[]{R.xml.eng_gap_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
        this.capsEngGapLayouts = new int[]{R.xml.caps_eng_gap_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};
        this.capsQwertyLayouts = new int[]{R.xml.capson_eng_gap_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
        this.rightQwertyLayouts = new int[]{R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
        this.capsRightQwertyLayouts = new int[]{R.xml.caps_eng_right_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};
        this.capsLockRightLayouts = new int[]{R.xml.capson_eng_right_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
        this.leftQwertyLayouts = new int[]{R.xml.eng_left_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
        this.capsEngLeftLayouts = new int[]{R.xml.caps_eng_left_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};
    }

    /**
     * Modes 0 to 4 pick the layout table. Any other mode leaves currentKeyboard unchanged, so it
     * may still hold the previous keyboard or be null.
     */
    private void createKeyboard() {
        if (AppSettings.layoutMode == 0) {
            this.currentKeyboard = new ScaledKeyboard(this, this.baseLayouts2[AppSettings.selectedLayout], this.layoutIndex, 0);
        }
        else if (AppSettings.layoutMode == 1) {
            this.currentKeyboard = new ScaledKeyboard(this, this.altLayouts[AppSettings.selectedLayout], this.layoutIndex, 0);
        }
        else if (AppSettings.layoutMode == 2) {
            this.currentKeyboard = new ScaledKeyboard(this, this.qwertyLayouts[AppSettings.selectedLayout], this.layoutIndex, 0);
        }
        else if (AppSettings.layoutMode == 3) {
            this.currentKeyboard = new ScaledKeyboard(this, this.rightQwertyLayouts[AppSettings.selectedLayout], this.layoutIndex, 0);
        }
        else if (AppSettings.layoutMode == 4) {
            this.currentKeyboard = new ScaledKeyboard(this, this.leftQwertyLayouts[AppSettings.selectedLayout], this.layoutIndex, 0);
        }
    }

    /**
     * Replaces the keyboard with a three-column grid inside customMenuPanel. The keyboard view is
     * hidden (GONE) and must be made visible again by whoever closes this panel.
     */
    private void showNumberPopup() {
        this.customMenuPanel.removeAllViews();
        this.keyboardView.setVisibility(8);
        final LinearLayout linearLayout = new LinearLayout(this.getApplicationContext());
        // -1 is MATCH_PARENT; the margins keep the box off the side and bottom edges.
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams2.setMargins(10, 0, 10, 15);
        // 17 is Gravity.CENTER.
        linearLayout.setGravity(17);
        linearLayout.setBackgroundResource(R.drawable.popup_box_bg);
        linearLayout.setLayoutParams(layoutParams2);
        final GridView gridView = new GridView(this.getApplicationContext());
        gridView.setNumColumns(3);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        gridView.setVerticalSpacing(15);

        final ArrayList<String> list = new ArrayList<String>();
        // How many entries the grid shows depends only on the selected layout: 5 for layout 0, 1
        // for the listed layouts, 2 for all others.
        final int j = AppSettings.selectedLayout;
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
        // Height is read from the keyboard view as currently laid out plus extraHeight. For
        // example, 600 plus 40 gives a 640 px panel, so the popup covers the space the keyboard
        // used.
        final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, keyboardView.getHeight() + extraHeight);
        this.customMenuPanel.setLayoutParams(layoutParams3);
        // Clears any background left on the shared panel by an earlier popup.
        this.customMenuPanel.setBackgroundDrawable((Drawable)null);
        this.customMenuPanel.setVisibility(0);
        this.customMenuPanel.addView(linearLayout);
    }

    /**
     * Builds the menu in customMenuPanel. Each button resets emojiShown, which the method sets to
     * true once the menu is added.
     */
    private void showMenuPopup() {
        final View inflate = this.getLayoutInflater().inflate(R.layout.menu_poup_kb_green, null);
        inflate.findViewById(R.id.btnLanguage).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                AnimeSimpleIME.revealKeyboardPanel(AnimeSimpleIME.this);
                emojiShown = false;
            }
        });
        inflate.findViewById(R.id.btnTheme).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                emojiShown = false;
                final Intent intent = new Intent(getApplicationContext(), AnimeListThemeActivity.class);
                intent.putExtra("fromKbd", true);
                // The same flag set is used for every activity launched from this menu, since they
                // start from the service context.
                intent.addFlags(335577088);
                startActivity(intent);
                // Drops the menu views so the panel is empty when the keyboard comes back.
                getCustomMenuPanel(AnimeSimpleIME.this).removeAllViews();
            }
        });
        inflate.findViewById(R.id.btnFonts).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                emojiShown = false;
                final Intent intent = new Intent(getApplicationContext(), AnimeFontLoadActivity.class);
                intent.addFlags(335577088);
                intent.putExtra("fontflg", true);
                startActivity(intent);
            }
        });
        inflate.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                emojiShown = false;
                // Editor mode swaps the main toolbar for the editor toolbar and hides every other
                // panel before loading the editor XML keyboard.
                AnimeSimpleIME.mainToolbar.setVisibility(8);
                AnimeSimpleIME.editorToolbar.setVisibility(0);
                if (keyboardLayout.getVisibility() == 0) {
                    keyboardLayout.setVisibility(8);
                }
                AnimeSimpleIME.getKeyboardPanel(AnimeSimpleIME.this).setVisibility(8);
                AnimeSimpleIME.getSuggestPanel(AnimeSimpleIME.this).removeView(emojiView);
                AnimeSimpleIME.getSuggestPanel(AnimeSimpleIME.this).removeView(emojiList);
                AnimeSimpleIME.getCustomMenuPanel(AnimeSimpleIME.this).setVisibility(8);
                candidateContainer.setVisibility(8);
                AnimeSimpleIME.getKeyboardView(AnimeSimpleIME.this).setVisibility(0);
                // Flag 1 loads the editor layout, where createKeyboard passes 0 for normal
                // layouts.
                AnimeSimpleIME.setCurrentKeyboard(AnimeSimpleIME.this, new ScaledKeyboard(getApplicationContext(), R.xml.editor, layoutIndex, 1));
                AnimeSimpleIME.applyLayoutMode(AnimeSimpleIME.this, true);
                AnimeSimpleIME.getKeyboardView(AnimeSimpleIME.this).setKeyboard(AnimeSimpleIME.getCurrentKeyboard(AnimeSimpleIME.this));
                AppSettings.editorMode = true;
                emojiShown = false;
            }
        });
        inflate.findViewById(R.id.btnTemplate).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Any exception here is swallowed, so a failure leaves the panels in whatever
                // partial state was reached.
                try {
                    emojiShown = false;
                    setTemplateAdded(false);
                    suggestionsEnabled = false;
                    getKeyboardPanel(AnimeSimpleIME.this).setVisibility(8);
                    getSuggestPanel(AnimeSimpleIME.this).removeView(emojiView);
                    getSuggestPanel(AnimeSimpleIME.this).removeView(emojiList);
                    getCustomMenuPanel(AnimeSimpleIME.this).setVisibility(8);
                    emptyStateView.setVisibility(8);
                    AnimeSimpleIME.showTemplateEditor(AnimeSimpleIME.this);
                }
                catch (Exception ex) {}
            }
        });
        inflate.findViewById(R.id.btnSpeak).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                try {
                    AnimeSimpleIME.getSpeechHelper(AnimeSimpleIME.this).startSpeechInput(getCurrentWordPrefix(AnimeSimpleIME.this));
                }
                catch (Exception ex) {
                    // 1 is Toast.LENGTH_LONG.
                    Toast.makeText(getApplicationContext(), (CharSequence)"Error", 1).show();
                }
            }
        });
        inflate.findViewById(R.id.btnLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                AnimeSimpleIME.syncLayoutState(AnimeSimpleIME.this);
            }
        });
        inflate.findViewById(R.id.btnSetting).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                emojiShown = false;
                final Intent intent = new Intent(getApplicationContext(), AnimeKeyboardSettingActivity.class);
                intent.addFlags(335577088);
                intent.putExtra("backflg", true);
                startActivity(intent);
                AnimeSimpleIME.getCustomMenuPanel(AnimeSimpleIME.this).removeAllViews();
            }
        });
        // Speech is paused before the menu covers the keyboard.
        this.pauseSpeechIfPlaying();
        // The speak button stays only when hasCandidates is set.
        if (!this.hasCandidates) {
            inflate.findViewById(R.id.btnSpeak).setVisibility(8);
        }
        if (this.candidateContainer.getVisibility() == 0) {
            this.candidateContainer.setVisibility(8);
        }
        // Cleared even when it was already hidden, so no stale candidate views remain behind the
        // menu.
        this.candidateContainer.removeAllViews();
        if (this.keyboardLayout.getVisibility() == 0) {
            this.keyboardLayout.setVisibility(8);
        }
        this.emojiContainer.setVisibility(8);
        this.customMenuPanel.setVisibility(0);
        this.customMenuPanel.removeAllViews();
        // 3 is Gravity.LEFT.
        this.customMenuPanel.setGravity(3);
        // Unlike the number popup, the menu height matches the keyboard view exactly, with no
        // extraHeight.
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, this.keyboardView.getHeight());
        this.customMenuPanel.setLayoutParams(layoutParams2);
        this.customMenuPanel.setAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fadein));
        this.customMenuPanel.addView(inflate);
        this.emojiShown = true;
    }

    private void setupCloseButton() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                AnimeSimpleIME.popupFrame.setVisibility(8);
                emojiShown = false;
                // Closing goes through onKey with code -5000 so the normal key handler restores
                // the keyboard; the twelve -1 entries are the unused key codes.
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
     * Clears the icon only on keys whose first code is -978903, -2264, -1, space, -5 or -4. The
     * -6002, -6003, -2830 and -2831 keys and all others keep theirs. The flag argument is not
     * read.
     */
    private void clearKeyIcons(final boolean b) {
        for (final Keyboard.Key key : this.currentKeyboard.getKeys()) {
            // Same value as key.codes[0]; a key with an empty codes array throws here.
            final int parseInt = Integer.parseInt("" + key.codes[0]);
            if (parseInt != -978903 && parseInt != -2264 && parseInt != -1 && parseInt != ' ') {
                if (parseInt == -6002 || parseInt == -6003 || parseInt == -2830 || parseInt == -2831) {
                    key.label = key.label;
                    continue;
                }
                else if (parseInt != -5 && parseInt != -4) {
                    continue;
                }
            }
            key.icon = null;
        }
    }

    /**
     * Turns shift on only when the text before the cursor is empty and auto-caps is enabled. The
     * character argument is not read.
     */
    private void autoShiftIfEmpty(final String s, final char c) {
        if (s.length() <= 0 && AppSettings.isAutoCapsEnabled()) {
            AnimeSimpleIME.isFullscreen = true;
            this.autoShiftPending = false;
            AppSettings.shifted = true;
            this.keyboardView.setShifted(true);
            // Redraw so the shifted key labels show at once.
            this.keyboardView.invalidate();
        }
    }

    /**
     * Backspace. With nothing before the cursor, charAt throws and the catch makes the key do
     * nothing.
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

                // A lone high surrogate right before the cursor is removed by itself.
                if (Character.isHighSurrogate(char1)) {
                    Log.d("main", "isHigh Surrogate");
                    getCurrentInputConnection().deleteSurroundingText(1, 0);
                    return;
                }

                // Low surrogates count as defined characters, so the second half of a pair reaches
                // this check. For "a😀", the two chars before the cursor are the high and low
                // surrogate, and both are deleted.
                if (Character.isDefined(char1)) {
                    Log.d("main", "isDefined");
                    // a surrogate pair before the cursor is removed as a whole
                    if (Character.isHighSurrogate(getCurrentInputConnection().getTextBeforeCursor(2, 0).charAt(0))) {
                        Log.d("main", "isEmoji");
                        getCurrentInputConnection().deleteSurroundingText(2, 0);
                        return;
                    }
                }

                // Any other single char, such as punctuation or space, is removed one unit at a
                // time.
                getCurrentInputConnection().deleteSurroundingText(1, 0);
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Always reports en-US, whatever the device locale.
     */
    private String getLocale() {
        return "en-US";
    }

}
