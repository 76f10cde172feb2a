package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import broadcast.BroadcastHelper;
import dictionary.DictionaryLoadTask;
import ui.SuggestionAdapter;

/**
 * Input method service that draws the keyboard, the hint bar and the template and menu panels.
 * Several views and flags are static so that the static commitSuggestion can reach them through
 * imeService.
 */
@SuppressLint("NewApi")
public class AnimeSimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, ShakeCallback {
    private AnimeMyKeypadKeyboardView keyboardView;
    private RelativeLayout emojiContainer;
    private ScaledKeyboard currentKeyboard;
    private RelativeLayout customMenuPanel;
    ListView languageList;
    boolean emojiShown;
    static LinearLayout suggestionLayout;
    private RelativeLayout candidateLayout;
    private RelativeLayout optionsPanel;
    HorizontalListView candidateList;
    RelativeLayout candidateContainer;
    RelativeLayout contentsLayout;
    static public boolean autoCapEnabled2 = true;
    static LinearLayout bottomContainer;
    public static InputMethodService imeService;
    static String currentWord2 = "";
    public static int[] themeColors = {-1, -16765315, -1, -16777216, -16642910, -1, -1, -1, -1, -1};
    private AudioManager audioManager;
    public static boolean isFullscreen;
    SharedPreferences preferences;
    ImageButton closeButton2;
    SharedPreferences.Editor prefsEditor;
    ImageButton searchButton;
    static FrameLayout bottomBarLayout;
    ListView emojiList;
    int layoutIndex = 0;
    boolean capsFlag = false;
    public boolean autoSpaceEnabled = false;
    SuggestionAdapter suggestionAdapter;
    private BroadcastHelper broadcastHelper;
    ListView suggestionList;
    private VibratorHelper feedbackHandler;
    int currentLayout = 0;
    boolean autoShiftPending = false;
    static boolean autoShowMenu = true;
    boolean candidatesVisible = false;
    boolean candidatesVisible2 = false;
    private static boolean isLandscape;
    boolean isTemplateMode = false;
    boolean hasCandidates, autoCapNext;
    Drawable background, keyBgSpecial, candidateBackground, candidateDivider;
    boolean composing = false;
    /**
     * Each family array is indexed by AppSettings.layoutVariant, so the variant must be 0–2. Only
     * index 0 differs between families. Each caps array must keep the same order as its lower-case
     * partner.
     */
    int[] qwertyLayouts = {R.xml.eng_gap_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2,};
    int[] capsEngGapLayouts = {R.xml.caps_eng_gap_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2,};
    int[] rightQwertyLayouts = {R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2,};
    int[] capsRightQwertyLayouts = {R.xml.caps_eng_right_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2,};
    int[] leftQwertyLayouts = {R.xml.eng_left_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2,};
    int[] capsEngLeftLayouts = {R.xml.caps_eng_left_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2,};
    private Map<String, Integer> codeMap;
    ArrayList<String> suggestions;
    int[] capsLayoutIds;
    int[] capsLayoutIds3Key;
    int[] baseLayouts2;
    String composingText2;
    View rootView;
    int[] altLayouts;
    NinePatchDrawable keyBgNinePatch, keyBgNinePatch2;
    int extraHeight;
    boolean altLayoutActive;

    AdapterView.OnItemClickListener suggestionClickListener;
    boolean hasPendingSuggestion;

    LinearLayout keyboardLayout;

    /**
     * closeButton2 and searchButton are used here without being looked up, so they must already be
     * assigned. bottomContainer and bottomBarLayout are assigned further down, but the listeners
     * only read them when clicked.
     */
    private void initMenuViews(View inputView) {
        //Template  Adding Actions
        contentsLayout = (RelativeLayout) rootView.findViewById(R.id.templateLayout);
        ImageButton itemAdd = (ImageButton) rootView.findViewById(R.id.addTemplate);
        itemAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the main menu is hidden, the hint bar is cleared to an empty list and the
                // menu is shown again.
                if (bottomContainer.getVisibility() == View.GONE) {
                    suggestionLayout.setVisibility(View.GONE);
                    suggestions = null;
                    suggestions = new ArrayList<String>();
                    candidateList.setAdapter(AppSettings.createHintAdapter(getApplicationContext(), suggestions, currentLayout, candidateList.getWidth()));
                    bottomContainer.setVisibility(View.VISIBLE);
                }

                // Drops one leading space so the delete below removes exactly the text being
                // saved.
                if (currentWord2.startsWith(" ")) {
                    currentWord2 = currentWord2.substring(1, currentWord2.length());
                }

                imeService.getCurrentInputConnection().deleteSurroundingText(currentWord2.length(), 0);

                prefsEditor = preferences.edit();

                // Must run before "." is appended below, because it reads currentWord2.
                String textToSave2 = getLastSentence();
                // Text that does not end in "?" or "." gets a "." added to both copies. For
                // example, "hello" becomes "hello.".
                if (!currentWord2.substring(currentWord2.length() - 1, currentWord2.length()).equals("?")) {
                    if (!currentWord2.substring(currentWord2.length() - 1, currentWord2.length()).equals(".")) {
                        textToSave2 += ".";
                        currentWord2 += ".";

                    }
                }

                AppSettings.templates.add(textToSave2.trim());

                Set<String> saveRecentTemplates = new HashSet<String>();

                // The last sentence and the full text are both stored. When they are the same
                // string, the HashSet copy below keeps only one.
                AppSettings.templates.add(currentWord2);

                isLandscape = true;
                bottomBarLayout.setVisibility(View.GONE);
                suggestionList.setVisibility(View.VISIBLE);

                saveRecentTemplates.addAll(AppSettings.templates);
                prefsEditor.putStringSet("templates", saveRecentTemplates);
                // commit writes synchronously, so the set is saved before the adapter is rebuilt.
                prefsEditor.commit();
                suggestionAdapter = new SuggestionAdapter(getApplicationContext(), AppSettings.templates);
                suggestionList.setAdapter(suggestionAdapter);
                suggestionList.setTextFilterEnabled(true);
                // Leaves a space where the deleted text was.
                getCurrentInputConnection().commitText(" ", 1);
                currentWord2 = "";
                Toast.makeText(getApplicationContext(), "Successfully Template Added", Toast.LENGTH_LONG).show();
            }
        });
        //Hint word list
        setupHintList();

        //Close button Handling
        customMenuPanel = (RelativeLayout) rootView.findViewById(R.id.customMenulay);
        candidateContainer = (RelativeLayout) rootView.findViewById(R.id.customText_option_pad);

        closeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, stops shake detection only if it is running, and drops any
                // composing text.
                emojiShown = false;
                requestHideSelf(0);
                keyboardView.closing();
                if (ShakeDetector.isRegistered()) {
                    ShakeDetector.stop();
                }
                composingText2 = "";
            }
        });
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

        feedbackHandler = VibratorHelper.getInstance(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        //Menu stages initialization

        bottomContainer = (LinearLayout) rootView.findViewById(R.id.mainMenuLay);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomBarLayout.setVisibility(View.GONE);
                autoShowMenu = true;
                emojiShown = false;
                // Opens the search activity only if it is not already open. NEW_TASK is required
                // to start an activity from a service context, and CLEAR_TASK replaces any
                // existing task.
                if (!AppSettings.isSearchOpen) {
                    Intent intent = new Intent(getApplicationContext(), AnimeSearchGoogleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("fontflg", true);
                    startActivity(intent);
                }
            }
        });
        bottomBarLayout = (FrameLayout) rootView.findViewById(R.id.fl_template);


    }


    /**
     * Sets layoutIndex to the keyboard height in pixels, and every ScaledKeyboard is built with
     * it. A value of -1 means no height was saved. Portrait then uses a third of the screen
     * height, so 1920 px gives 640. Landscape uses half, so 1080 px gives 540, and that value is
     * also kept as the default landscape height.
     */
    private void initDisplayHeight() {
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutIndex = (AppSettings.portraitHeight == -1) ? outMetrics.heightPixels / 3 : AppSettings.portraitHeight;
        } else {
            if (AppSettings.landscapeHeight == -1) {
                layoutIndex = outMetrics.heightPixels / 2;
                AppSettings.defaultLandscapeHeight = layoutIndex;
            } else {
                layoutIndex = AppSettings.landscapeHeight;
            }
        }
        AppSettings.scaleSize(getApplicationContext(), 40);

        autoCapEnabled2 = true;
        // These 3 dp are added to keyboardView's height when the panel replaces it in
        // showKeyboardPanel.
        extraHeight = AppSettings.dpToPx(getApplicationContext(), 3);

    }

    /**
     * Any exception here means the keyboard starts in caps, as long as candidates are hidden. That
     * covers an empty field, where charAt(0) fails, and a missing input connection.
     */
    private void initLanguageList(View inputView) {
        candidatesVisible2 = false;
        languageList = (ListView) inputView.findViewById(R.id.keyboardlang);
        if (AppSettings.languageAdapter != null) {
            languageList.setAdapter(AppSettings.languageAdapter);
        }
        //caps detection
        try {
            if (candidatesVisible) {
                isFullscreen = true;
                autoShiftPending = true;
            } else {
                CharSequence textBeforeCursor = this.getCurrentInputConnection().getTextBeforeCursor(1, 0);
                char ch = textBeforeCursor.charAt(0);
                if (Character.isLetter(ch) && Character.isUpperCase(ch) && AppSettings.autoCapitalize) {
                    autoShiftPending = false;
                    isFullscreen = false;
                    // -1 is Keyboard.KEYCODE_SHIFT, so this acts as a shift key press.
                    AnimeSimpleIME.this.onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                }
            }
        } catch (Exception e) {
            if (!candidatesVisible) {
                isFullscreen = true;
                autoShiftPending = false;
                buildUpperCaseKeyboard();
            }
        }

    }

    /**
     * Cuts the name at the first "(" or, failing that, at the first ".". So "English(UK).dic"
     * gives "English". The dictionary is only loaded, asynchronously, if dictionaries/<name>.txt
     * exists. Any exception leaves it unloaded.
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
     * Static so that code without an instance can commit a hint word through imeService. It first
     * deletes the composing word, then commits the text followed by a space. Any exception is
     * swallowed.
     */
    public static void commitSuggestion(String text) {
        try {
            if (bottomContainer.getVisibility() == View.GONE) {
                suggestionLayout.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
            }
            isLandscape = false;
            autoShowMenu = true;
            imeService.getCurrentInputConnection().deleteSurroundingText(AppSettings.composingWord.length(), 0);
            AppSettings.composingWord = "";
            if (imeService.getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().length() > 0) {
                text = text.substring(0, 1).toUpperCase() + text.substring(1, text.length());
            }
            imeService.getCurrentInputConnection().commitText(text + " ", 0);

            // Keeps currentWord2 in step with the whole field, unless the field text is already
            // contained in it.
            if (!currentWord2.contains((String) imeService.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text)) {
                currentWord2 = (String) imeService.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
            }

            bottomBarLayout.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Ids 5–8 are the AudioManager effects for a standard key, space, delete and return. A volume
     * of exactly 0 plays nothing.
     */
    private void playKeySound(int primaryCode) {
        if (AppSettings.soundEnabled) {
            int keyId = 5;
            switch (primaryCode) {
                case 32:
                    keyId = 6;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    keyId = 7;
                    break;
                case Keyboard.KEYCODE_DONE:
                    keyId = 8;
                    break;
            }
            float volume = AppSettings.soundVolume;
            if (volume != 0.0) {
                audioManager.playSoundEffect(keyId, volume);
            }
        }
    }

    /**
     * Takes a snapshot of the field into currentWord2 and shows the template bar. The list gets a
     * copy of the templates, so templates added later appear only when an adapter is rebuilt.
     */
    private void showTemplateList2() {
        try {

            ExtractedTextRequest req = new ExtractedTextRequest();
            currentWord2 = (String) imeService.getCurrentInputConnection().getExtractedText(req, 0).text;
            bottomBarLayout.setVisibility(View.VISIBLE);
            createKeyboard();
            keyboardView.setKeyboard(currentKeyboard);
            suggestionList = (ListView) rootView.findViewById(R.id.list_view);
            suggestionAdapter = new SuggestionAdapter(getApplicationContext(), new ArrayList<>(AppSettings.templates));
            suggestionList.setAdapter(suggestionAdapter);
            suggestionList.setTextFilterEnabled(true);
        } catch (Exception e) {

        }

    }

    private void setupHintList() {
        suggestionLayout = (LinearLayout) rootView.findViewById(R.id.hintword);
        candidateList = (HorizontalListView) rootView.findViewById(R.id.horizontalListView1);
        candidateList.setVisibility(View.VISIBLE);
        Drawable divider = getResources().getDrawable(R.drawable.divider);
        if (AppSettings.showDivider) {
            candidateList.setDivider(divider);
        }
        // Width 2 is set even when no divider drawable was applied.
        candidateList.setDividerWidth(2);


        candidateList.setOnItemClickListener(suggestionClickListener);
    }

    /**
     * With panelMode 0, the panel is sized to keyboardView's height plus extraHeight. That height
     * is read before keyboardView is hidden.
     */
    private void showKeyboardPanel() {
        updateLay2ButtonVisibility();
        initLanguageList(rootView);
        if (customMenuPanel.getVisibility() == View.VISIBLE) {
            customMenuPanel.setVisibility(View.GONE);
        }
        if (AppSettings.panelMode == 0) {
            keyboardLayout.setVisibility(View.VISIBLE);
            keyboardLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (keyboardView.getHeight() + extraHeight)));
            keyboardLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));

            keyboardView.setVisibility(View.GONE);
            emojiContainer.setVisibility(View.GONE);
            isFullscreen = false;
        }
    }


    /**
     * Returns the text after the later of the last "." or "?", trimmed. For example, "Hi. How are
     * you? Fine" gives "Fine". Text ending in "." gives "", and text with neither mark gives the
     * whole string trimmed.
     */
    private String getLastSentence() {
        String str = currentWord2.trim();
        if (currentWord2.contains(".") || currentWord2.contains("?")) {
            if (currentWord2.lastIndexOf(".", currentWord2.length() - 1) > currentWord2.lastIndexOf("?", currentWord2.length() - 1)) {
                str = currentWord2.substring(currentWord2.lastIndexOf(".", currentWord2.length() - 1) + 1, currentWord2.length()).trim();
            } else {
                str = currentWord2.substring(currentWord2.lastIndexOf("?", currentWord2.length() - 1) + 1, currentWord2.length()).trim();
            }
        }
        return str.trim();

    }

    /**
     * hasCandidates records whether this call paused playback.
     */
    private void pauseSpeechIfPlaying() {

        if (broadcastHelper.isPlaying()) {
            hasCandidates = true;
            broadcastHelper.pause();
        } else {

            hasCandidates = false;
        }
    }

    /**
     * When autoCapNext is set, the layout comes from IconResourceIds.fontIds, indexed by
     * layoutType. Otherwise layoutType 0–4 picks a family array, and layoutVariant picks a layout
     * within it. Any other layoutType leaves currentKeyboard unchanged.
     */
    private void buildLowerCaseKeyboard() {
        if (autoCapNext) {
            currentKeyboard = new ScaledKeyboard(this, IconResourceIds.fontIds[AppSettings.layoutType], layoutIndex, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else {
            if (AppSettings.layoutType == 0) {

                currentKeyboard = new ScaledKeyboard(this, baseLayouts2[AppSettings.layoutVariant], layoutIndex, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 1) {

                currentKeyboard = new ScaledKeyboard(this, altLayouts[AppSettings.layoutVariant], layoutIndex, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 2) {

                currentKeyboard = new ScaledKeyboard(this, qwertyLayouts[AppSettings.layoutVariant], layoutIndex, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 3) {

                currentKeyboard = new ScaledKeyboard(this, rightQwertyLayouts[AppSettings.layoutVariant], layoutIndex, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 4) {
                currentKeyboard = new ScaledKeyboard(this, leftQwertyLayouts[AppSettings.layoutVariant], layoutIndex, 0);
                keyboardView.setKeyboard(currentKeyboard);


            }
        }
        clearKeyIcons(false);

        keyboardView.invalidateAllKeys();
    }

    /**
     * This is the caps version of buildLowerCaseKeyboard. If layoutType is outside 0–4, the
     * previous keyboard is kept, and the icon loop runs over that one.
     */
    private void buildUpperCaseKeyboard() {
        if (autoCapNext) {

            currentKeyboard = new ScaledKeyboard(this, IconResourceIds.emojiIds[AppSettings.layoutType], layoutIndex, 0);
            keyboardView.setKeyboard(currentKeyboard);
        } else {
            if (AppSettings.layoutType == 0) {
                currentKeyboard = new ScaledKeyboard(this, capsLayoutIds[AppSettings.layoutVariant], layoutIndex, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 1) {
                currentKeyboard = new ScaledKeyboard(this, capsLayoutIds3Key[AppSettings.layoutVariant], layoutIndex, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 2) {
                currentKeyboard = new ScaledKeyboard(this, capsEngGapLayouts[AppSettings.layoutVariant], layoutIndex, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 3) {
                currentKeyboard = new ScaledKeyboard(this, capsRightQwertyLayouts[AppSettings.layoutVariant], layoutIndex, 0);
                keyboardView.setKeyboard(currentKeyboard);

            } else if (AppSettings.layoutType == 4) {

                currentKeyboard = new ScaledKeyboard(this, capsEngLeftLayouts[AppSettings.layoutVariant], layoutIndex, 0);
                keyboardView.setKeyboard(currentKeyboard);

            }

        }

        // Clears the icon on the listed keys, so their labels are drawn instead. These include
        // shift (-1), space (32), delete (-5) and done (-4). Keys with the codes -6003, -6002,
        // -2831 and -2830 are left as they are.
        for (Keyboard.Key key : currentKeyboard.getKeys()) {

            int intCode = Integer.parseInt(key.codes[0] + "");

            if (intCode == -978903 || intCode == -2264 || intCode == -1 || intCode == 32) {
                key.icon = null;

            } else if (intCode == -6003 || intCode == -6002 || intCode == -2831 || intCode == -2830) {
                key.label = key.label;
            } else {
                if ((intCode == -5 || intCode == -4)) {
                    key.icon = null;
                }
            }
        }

        keyboardView.invalidateAllKeys();
    }


    /**
     * candidatesVisible has just been cleared, so the shift press depends only on autoCapitalize.
     * The flg_lang_change flag is saved as 0 synchronously.
     */
    public void switchToDefaultLayout() {

        altLayoutActive = false;
        candidatesVisible = false;

        keyboardLayout.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.GONE);
        AppSettings.layoutType = 0;
        if (!candidatesVisible && AppSettings.autoCapitalize) {
            autoShiftPending = false;
            isFullscreen = false;
            AnimeSimpleIME.this.onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
        prefsEditor.putInt("flg_lang_change", 0);
        prefsEditor.commit();
        keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }
}
