package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import adapters.SuggestionAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import app.input.ImeInputController;
import java.util.ArrayList;

/**
 * Suppresses lint's API-level warnings for the whole class, including the executeOnExecutor call
 * below.
 */
@SuppressLint("NewApi")
public class AnimeSimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, ShakeCallback {

    /**
     * Static, so it is shared by every instance. A suggestion pick resets it from
     * AppSettings.autoCapitalize.
     */
    public static boolean autoCapEnabled2 = true;
    static LinearLayout suggestionLayout;
    static LinearLayout bottomContainer;
    static FrameLayout bottomBarLayout;
    public static InputMethodService imeService;
    static boolean autoShowMenu = true;
    static String currentWord2 = "";
    boolean isComposing;
    String composingText;
    RelativeLayout candidateContainer;
    LinearLayout keyboardLayout;
    SuggestionAdapter suggestionAdapter;
    ListView suggestionList;
    RelativeLayout emptyStateView;
    ListView languageList;
    private ScaledKeyboard currentKeyboard;
    NinePatchDrawable arrowOneDrawable;
    boolean emojiShown;
    int layoutIndex = 0;
    public boolean autoSpaceEnabled = false;
    boolean candidatesVisible = false;
    boolean candidatesVisible2 = false;
    boolean isTemplateMode = false;
    boolean candidateExpanded = false;
    boolean composing = false;
    /**
     * Three entries, separate from the per-language arrays below.
     */
    int[] capsOnEngLeftLayouts = {R.xml.capson_eng_left_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
    ImeInputController downloadTask = null;
    boolean capsEnabled;
    String currentWord;
    ArrayList<String> suggestions;
    private long lastKeyTime;
    int extraHeight;
    boolean hasCandidates2;
    View.OnClickListener clickListener;
    {
        new ArrayList<>();
        capsEnabled = false;
        currentWord = "";
        suggestions = null;
        lastKeyTime = -1;
        extraHeight = 6;
        hasCandidates2 = false;
         clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                candidateExpanded = false;
                setTemplateAdded(false);
                AppSettings.menuClosed = true;
                bottomBarLayout.setVisibility(View.GONE);
                // 0 is View.VISIBLE.
                if (candidateContainer.getVisibility() == 0) {
                    candidateContainer.setVisibility(View.GONE);
                }
                // Runs whatever the visibility, so the container is always empty after a click.
                candidateContainer.removeAllViews();
                // hasCandidates2 makes this a toggle. The first click opens the alternate layout
                // and sets it true. The next click closes the menu panel and sets it false.
                if (!hasCandidates2) {
                    emojiShown = true;
                    autoShowMenu = true;
                    updateAltLayout(AnimeSimpleIME.this);
                    hasCandidates2 = true;
                } else {
                    // The keyboard view is reset only when AppSettings.keyboardChanged is set.
                    if (AppSettings.keyboardChanged) {
                        hideAllSuggestions(AnimeSimpleIME.this);
                        getKeyboardView(AnimeSimpleIME.this).setKeyboard(getCurrentKeyboard(AnimeSimpleIME.this));
                        getKeyboardView(AnimeSimpleIME.this).setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    }
                    hasCandidates2 = false;
                    // The panel is hidden and emptied only when the fade-out ends. Doing it
                    // earlier would cut the animation short.
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_popup);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            getCustomMenuPanel(AnimeSimpleIME.this).setVisibility(View.GONE);
                            getCustomMenuPanel(AnimeSimpleIME.this).removeAllViews();
                            keyboardLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // The animation starts after its listener is attached, so the end callback is
                    // never missed.
                    getCustomMenuPanel(AnimeSimpleIME.this).startAnimation(animation);
                    applyLayoutMode(AnimeSimpleIME.this, false);
                    // The fade-in is skipped once emojiShown is true. The open branch above always
                    // sets it.
                    if (!emojiShown) {
                        getKeyboardView(AnimeSimpleIME.this).setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    }
                    getKeyboardView(AnimeSimpleIME.this).setVisibility(View.VISIBLE);
                    getKeyboardPanel(AnimeSimpleIME.this).setVisibility(View.GONE);
                }
                // Cleared on every click, opening ones included. Only a change made while the menu
                // is open is applied when it closes.
                AppSettings.keyboardChanged = false;
            }
        };
    }

    int[] capsLayoutIds = {R.xml.caps_eng_default_querty0, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2, R.xml.caps_arabic_default_querty7, R.xml.caps_bulgarian_default_querty4, R.xml.caps_catalan_default_querty12, R.xml.caps_croatian_default_querty17, R.xml.caps_czech_default_querty41, R.xml.caps_danish_default_querty13, R.xml.caps_dutch_default_querty23, R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16, R.xml.caps_finnish_default_querty29, R.xml.caps_georgian_default_querty10, R.xml.caps_german_default_querty14, R.xml.caps_greek_default_querty3, R.xml.caps_hebrew_default_querty9, R.xml.caps_hindi_default_querty8, R.xml.caps_hun_default_querty21, R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19, R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11, R.xml.caps_korean1_default_querty45, R.xml.caps_lithu_default_querty20, R.xml.caps_malay_default_querty22, R.xml.caps_norwe_default_querty24, R.xml.caps_persian_default_querty34, R.xml.caps_polish_default_querty25, R.xml.caps_portug_default_querty26, R.xml.caps_roman_default_querty27, R.xml.caps_russian_default_querty5, R.xml.caps_serbian_default_querty33, R.xml.caps_spanish_default_querty15, R.xml.caps_slovak_default_querty28, R.xml.caps_swedish_default_querty30, R.xml.caps_tagalog_default_querty31, R.xml.caps_thai_default_querty35, R.xml.caps_turkish_default_querty37, R.xml.caps_turkishfkey_default_querty42, R.xml.caps_ukrai_default_querty32, R.xml.caps_urdu_default_querty6, R.xml.caps_viet_default_querty40, R.xml.caps_chai1_default_querty36, R.xml.caps_chai2_default_querty38, R.xml.caps_chai3_default_querty44, R.xml.caps_belarusian_default_querty0, R.xml.caps_estonian_default_querty0, R.xml.caps_icelandic_default_querty0, R.xml.caps_kirghiz_default_querty0, R.xml.caps_latvian_default_querty0, R.xml.caps_macedonain_default_querty0};

    /**
     * Same language order as capsLayoutIds and baseLayouts2, so one index selects the same
     * language in all three.
     */
    int[] baseLayouts = {R.xml.capson_eng_default_querty0, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2, R.xml.capson_arabic_default_querty7, R.xml.capson_bulgarian_default_querty4, R.xml.capson_catalan_default_querty12, R.xml.capson_croatian_default_querty17, R.xml.capson_czech_default_querty41, R.xml.capson_danish_default_querty13, R.xml.capson_dutch_default_querty23, R.xml.capson_dutch1_default_querty43, R.xml.capson_french_default_querty16, R.xml.capson_finnish_default_querty29, R.xml.capson_georgian_default_querty10, R.xml.capson_german_default_querty14, R.xml.capson_greek_default_querty3, R.xml.capson_hebrew_default_querty9, R.xml.capson_hindi_default_querty8, R.xml.capson_hun_default_querty21, R.xml.capson_indonesian_default_querty18, R.xml.capson_italian_default_querty19, R.xml.capson_japanese_default_querty39, R.xml.capson_korean_default_querty11, R.xml.capson_korean1_default_querty45, R.xml.capson_lithu_default_querty20, R.xml.capson_malay_default_querty22, R.xml.capson_norwe_default_querty24, R.xml.capson_persian_default_querty34, R.xml.capson_polish_default_querty25, R.xml.capson_portug_default_querty26, R.xml.capson_roman_default_querty27, R.xml.capson_russian_default_querty5, R.xml.capson_serbian_default_querty33, R.xml.capson_spanish_default_querty15, R.xml.capson_slovak_default_querty28, R.xml.capson_swedish_default_querty30, R.xml.capson_tagalog_default_querty31, R.xml.capson_thai_default_querty35, R.xml.capson_turkish_default_querty37, R.xml.capson_turkishfkey_default_querty42, R.xml.capson_ukrai_default_querty32, R.xml.capson_urdu_default_querty6, R.xml.capson_viet_default_querty40, R.xml.capson_chai1_default_querty36, R.xml.capson_chai2_default_querty38, R.xml.capson_chai3_default_querty44, R.xml.capson_belarusian_default_querty0, R.xml.capson_estonian_default_querty0, R.xml.capson_icelandic_default_querty0, R.xml.capson_kirghiz_default_querty0, R.xml.capson_latvian_default_querty0, R.xml.capson_macedonain_default_querty0};

    /**
     * Same order as capsSymbolLayoutIds3Key and altLayouts, so an index selects the same language
     * in those three. A language added here needs an entry at the same index in both.
     */
    int[] capsLayoutIds3Key = {R.xml.caps_eng_default_querty3key0, R.xml.caps_eng_default_querty3key1, R.xml.caps_eng_default_querty3key2, R.xml.caps_arabic_default_querty3key7, R.xml.caps_bulgarian_default_querty3key4, R.xml.caps_catalan_default_querty3key12, R.xml.caps_croatian_default_querty3key17, R.xml.caps_czech_default_querty3key41, R.xml.caps_danish_default_querty3key13, R.xml.caps_dutch_default_querty3key23, R.xml.caps_dutch1_default_querty3key43, R.xml.caps_french_default_querty3key16, R.xml.caps_finnish_default_querty3key29, R.xml.caps_german_default_querty3key14, R.xml.caps_german_default_querty3key14, R.xml.caps_greek_default_querty3key3, R.xml.caps_hebrew_default_querty3key9, R.xml.caps_hindi_default_querty3key8, R.xml.caps_hun_default_querty3key21, R.xml.caps_indonesian_default_querty3key18, R.xml.caps_italian_default_querty3key19, R.xml.caps_japanese_default_querty3key39, R.xml.caps_korean_default_querty3key11, R.xml.caps_korean1_default_querty3key45, R.xml.caps_lithu_default_querty3key20, R.xml.caps_malay_default_querty3key22, R.xml.caps_norwe_default_querty3key24, R.xml.caps_persian_default_querty3key34, R.xml.caps_polish_default_querty3key25, R.xml.caps_portug_default_querty3key26, R.xml.caps_roman_default_querty3key27, R.xml.caps_russian_default_querty3key5, R.xml.caps_serbian_default_querty3key33, R.xml.caps_spanish_default_querty3key15, R.xml.caps_slovak_default_querty3key28, R.xml.caps_swedish_default_querty3key30, R.xml.caps_tagalog_default_querty3key31, R.xml.caps_thai_default_querty3key35, R.xml.caps_turkish_default_querty3key37, R.xml.caps_turkishfkey_default_querty3key42, R.xml.caps_ukrai_default_querty3key32, R.xml.caps_urdu_default_querty3key6, R.xml.caps_viet_default_querty3key40, R.xml.caps_chai1_default_querty3key36, R.xml.caps_chai2_default_querty3key38, R.xml.caps_chai3_default_querty3key44, R.xml.caps_belarusian_default_querty3key0, R.xml.caps_estonian_default_querty3key0, R.xml.caps_icelandic_default_querty3key0, R.xml.caps_kirghiz_default_querty3key0, R.xml.caps_latvian_default_querty3key0, R.xml.caps_macedonain_default_querty3key0};
    int[] capsSymbolLayoutIds3Key = {R.xml.capson_eng_default_querty3key0, R.xml.capson_eng_default_querty3key1, R.xml.capson_eng_default_querty3key2, R.xml.capson_arabic_default_querty3key7, R.xml.capson_bulgarian_default_querty3key4, R.xml.capson_catalan_default_querty3key12, R.xml.capson_croatian_default_querty3key17, R.xml.capson_czech_default_querty3key41, R.xml.capson_danish_default_querty3key13, R.xml.capson_dutch_default_querty3key23, R.xml.capson_dutch1_default_querty3key43, R.xml.capson_french_default_querty3key16, R.xml.capson_finnish_default_querty3key29, R.xml.capson_german_default_querty3key14, R.xml.capson_german_default_querty3key14, R.xml.capson_greek_default_querty3key3, R.xml.capson_hebrew_default_querty3key9, R.xml.capson_hindi_default_querty3key8, R.xml.capson_hun_default_querty3key21, R.xml.capson_indonesian_default_querty3key18, R.xml.capson_italian_default_querty3key19, R.xml.capson_japanese_default_querty3key39, R.xml.capson_korean_default_querty3key11, R.xml.capson_korean1_default_querty3key45, R.xml.capson_lithu_default_querty3key20, R.xml.capson_malay_default_querty3key22, R.xml.capson_norwe_default_querty3key24, R.xml.capson_persian_default_querty3key34, R.xml.capson_polish_default_querty3key25, R.xml.capson_portug_default_querty3key26, R.xml.capson_roman_default_querty3key27, R.xml.capson_russian_default_querty3key5, R.xml.capson_serbian_default_querty3key33, R.xml.capson_spanish_default_querty3key15, R.xml.capson_slovak_default_querty3key28, R.xml.capson_swedish_default_querty3key30, R.xml.capson_tagalog_default_querty3key31, R.xml.capson_thai_default_querty3key35, R.xml.capson_turkish_default_querty3key37, R.xml.capson_turkishfkey_default_querty3key42, R.xml.capson_ukrai_default_querty3key32, R.xml.capson_urdu_default_querty3key6, R.xml.capson_viet_default_querty3key40, R.xml.capson_chai1_default_querty3key36, R.xml.capson_chai2_default_querty3key38, R.xml.capson_chai3_default_querty3key44, R.xml.capson_belarusian_default_querty3key0, R.xml.capson_estonian_default_querty3key0, R.xml.capson_icelandic_default_querty3key0, R.xml.capson_kirghiz_default_querty3key0, R.xml.capson_latvian_default_querty3key0, R.xml.capson_macedonain_default_querty3key0};
    /**
     * Plain layouts. Each position matches the caps entries at the same index above.
     */
    int[] baseLayouts2 = {R.xml.eng_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2, R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4, R.xml.catalan_default_querty12, R.xml.croatian_default_querty17, R.xml.czech_default_querty41, R.xml.danish_default_querty13, R.xml.dutch_default_querty23, R.xml.dutch1_default_querty43, R.xml.french_default_querty16, R.xml.finnish_default_querty29, R.xml.georgian_default_querty10, R.xml.german_default_querty14, R.xml.greek_default_querty3, R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8, R.xml.hun_default_querty21, R.xml.indonesian_default_querty18, R.xml.italian_default_querty19, R.xml.japanese_default_querty39, R.xml.korean_default_querty11, R.xml.korean1_default_querty45, R.xml.lithu_default_querty20, R.xml.malay_default_querty22, R.xml.norwe_default_querty24, R.xml.persian_default_querty34, R.xml.polish_default_querty25, R.xml.portug_default_querty26, R.xml.roman_default_querty27, R.xml.russian_default_querty5, R.xml.serbian_default_querty33, R.xml.spanish_default_querty15, R.xml.slovak_default_querty28, R.xml.swedish_default_querty30, R.xml.tagalog_default_querty31, R.xml.thai_default_querty35, R.xml.turkish_default_querty37, R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32, R.xml.urdu_default_querty6, R.xml.viet_default_querty40, R.xml.chai1_default_querty36, R.xml.chai2_default_querty38, R.xml.chai3_default_querty44, R.xml.belarusian_default_querty0, R.xml.estonian_default_querty0, R.xml.icelandic_default_querty0, R.xml.kirghiz_default_querty0, R.xml.latvian_default_querty0, R.xml.macedonain_default_querty0};

    int[] altLayouts = {R.xml.eng_default_querty3key0, R.xml.eng_default_querty3key1, R.xml.eng_default_querty3key2, R.xml.arabic_default_querty3key7, R.xml.bulgarian_default_querty3key4, R.xml.catalan_default_querty3key12, R.xml.croatian_default_querty3key17, R.xml.czech_default_querty3key41, R.xml.danish_default_querty3key13, R.xml.dutch_default_querty3key23, R.xml.dutch1_default_querty3key43, R.xml.french_default_querty3key16, R.xml.finnish_default_querty3key29, R.xml.german_default_querty3key14, R.xml.german_default_querty3key14, R.xml.greek_default_querty3key3, R.xml.hebrew_default_querty3key9, R.xml.hindi_default_querty3key8, R.xml.hun_default_querty3key21, R.xml.indonesian_default_querty3key18, R.xml.italian_default_querty3key19, R.xml.japanese_default_querty3key39, R.xml.korean_default_querty3key11, R.xml.korean1_default_querty3key45, R.xml.lithu_default_querty3key20, R.xml.malay_default_querty3key22, R.xml.norwe_default_querty3key24, R.xml.persian_default_querty3key34, R.xml.polish_default_querty3key25, R.xml.portug_default_querty3key26, R.xml.roman_default_querty3key27, R.xml.russian_default_querty3key5, R.xml.serbian_default_querty3key33, R.xml.spanish_default_querty3key15, R.xml.slovak_default_querty3key28, R.xml.swedish_default_querty3key30, R.xml.tagalog_default_querty3key31, R.xml.thai_default_querty3key35, R.xml.turkish_default_querty3key37, R.xml.turkishfkey_default_querty3key42, R.xml.ukrai_default_querty3key32, R.xml.urdu_default_querty3key6, R.xml.viet_default_querty3key40, R.xml.chai1_default_querty3key36, R.xml.chai2_default_querty3key38, R.xml.chai3_default_querty3key44, R.xml.belarusian_default_querty3key0, R.xml.estonian_default_querty3key0, R.xml.icelandic_default_querty3key0, R.xml.kirghiz_default_querty3key0, R.xml.latvian_default_querty3key0, R.xml.macedonain_default_querty3key0};

    /**
     * Keeps the word that was being typed before a suggestion replaced it.
     */
    String composingText2 = "";

    /**
     * Handles a tap on a suggestion row. It either saves the typed word to the user words or
     * writes the picked suggestion into the editor. It then starts a new suggestion lookup.
     */
    AdapterView.OnItemClickListener suggestionClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            String suggestion = "";
             // These resets happen before the picked item is read, so they hold even when
             // currentWord is empty and the rest is skipped.
             isComposing = false;
             autoCapEnabled2 = AppSettings.autoCapitalize;
             isTemplateMode = false;

            suggestion = (String) parent.getItemAtPosition(position);
            // With no current word nothing is inserted or saved. The state resets above still
            // apply.
            if (!currentWord.equals("")) {

                composingText2 = currentWord;


                // && binds tighter than ||, so this matches the exact "Touch to add" entry or any
                // entry wrapped in double quotes. In both cases currentWord is saved as a user
                // word instead of any text being inserted.
                if (suggestion.equals("Touch to add") || suggestion.startsWith("\"") && suggestion.endsWith("\"")) {

                    // Add the typed word to the user dictionary
                    if (!AppSettings.userWords.contains(currentWord.toLowerCase())) {

                        // suggestions starts out null. Any exception from this add is ignored, so
                        // the word still reaches userWords below.
                        try {
                            suggestions.add(currentWord
                                    .toLowerCase());
                        } catch (Exception e) {
                        }
                    }
                    // Runs whether or not the word was already present, unlike the check in the
                    // other add path.
                    AppSettings.userWords.add(currentWord.toLowerCase());

                    Toast.makeText(
                            getApplicationContext(),
                            "Word Added Successfully",
                            Toast.LENGTH_LONG).show();

                    currentWord = "";

                    suggestionLayout.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.VISIBLE);

                } else {

                    if (!suggestions.contains("Touch to add")) {

                        CharSequence s = null;

                        CharSequence charSequence = getCurrentInputConnection()
                                .getExtractedText(new ExtractedTextRequest(), 0).text
                                .toString();

                        // The first pick after composing is cleared replaces the partly typed
                        // word. Later picks only append.
                        boolean flag = composing;

                        if (flag == false) {
                            // Integer.MAX_VALUE asks the editor for everything before the cursor.
                            // If the editor returns null, the "" + concatenation yields the text
                            // "null".
                            CharSequence textBeforeCursor = getCurrentInputConnection()
                                    .getTextBeforeCursor(Integer.MAX_VALUE, 0);

                            composingText = "" + textBeforeCursor;

                            String trimcharSequence2 = ("" + textBeforeCursor).trim();

                            // Worked example: with "hello wor" before the cursor, lastIndexOf(" ")
                            // is 5 and substring(5) is " wor", which is 4 characters long. The
                            // call deletes those 4 characters before the cursor and 1 after it.
                            // The commit below puts the space back ahead of the suggestion.
                            if (trimcharSequence2.contains(" ")) {

                                getCurrentInputConnection()
                                        .deleteSurroundingText(
                                                trimcharSequence2.substring(
                                                        trimcharSequence2.lastIndexOf(" "),
                                                        trimcharSequence2.length())
                                                        .length(), 1);

                                s = " " + suggestion;
                            } else {
                                getCurrentInputConnection()
                                        .deleteSurroundingText(
                                                trimcharSequence2.length(), 1);



                                // Only reached when the text before the cursor is a single word.
                                // The whole word is replaced, the first letter is upper-cased and
                                // a space is added. For example, "helo" with the suggestion
                                // "hello" becomes "Hello ". The suggestion must not be empty here,
                                // or substring(0, 1) throws.
                                s = suggestion.substring(0, 1)
                                        .toUpperCase()
                                        + suggestion
                                        .substring(
                                                1,
                                                suggestion.length()) + " ";
                            }

                            // A cursor position of 1 leaves the cursor just after the committed
                            // text.
                            getCurrentInputConnection().commitText(s, 1);

                            // Set after the first replacement, so the next pick takes the append
                            // branch until something clears the flag.
                            composing = true;
                        } else {
                            CharSequence spaceString = getCurrentInputConnection()
                                    .getTextBeforeCursor(Integer.MAX_VALUE, 0);

                            composingText = "" + spaceString;

                            String space = ("" + spaceString).trim();

                            charSequence = suggestion;

                            // A leading space is added only when the text before the cursor
                            // already holds more than one word. The first word of a field gets
                            // none.
                            if (space.contains(" ")) {
                                charSequence = " " + charSequence;
                            }

                            getCurrentInputConnection()
                                    .commitText(charSequence, 1);
                        }

                        currentWord = "";

                        // alternateWords and originalWords are read as parallel lists that share
                        // an index. lastIndexOf means the last matching alternate decides which
                        // original becomes currentWord.
                        if (AlternateWordTable.alternateWords.contains(suggestion
                                .trim())) {
                            int index = AlternateWordTable.alternateWords
                                    .lastIndexOf(suggestion.trim());
                            currentWord = AlternateWordTable.originalWords
                                    .get(index).trim();
                        } else {
                            currentWord = suggestion.trim();
                        }

                        // The list is refiltered only when the adapter exists, the bottom bar is
                        // showing and currentWord2 holds text. Otherwise the list is left as it
                        // is.
                        if (suggestionAdapter == null
                                || bottomBarLayout.getVisibility() != View.VISIBLE
                                || currentWord2.length() <= 0) {

                        } else {
                            suggestionList.setVisibility(View.VISIBLE);
                            emptyStateView.setVisibility(View.GONE);

                            CharSequence currentword = AnimeSimpleIME.imeService
                                    .getCurrentInputConnection()
                                    .getExtractedText(new ExtractedTextRequest(), 0).text;
                            // currentWord2 is replaced with the full extracted text only when it
                            // no longer contains it.
                            if (!currentWord2
                                    .contains((String) currentword)) {

                                currentword = AnimeSimpleIME.imeService
                                        .getCurrentInputConnection()
                                        .getExtractedText(new ExtractedTextRequest(), 0).text;
                                currentWord2 = (String) currentword;
                            }

                            suggestionAdapter.getFilter().filter(
                                    getTrimmedInput(AnimeSimpleIME.this));

                        }


                        // THREAD_POOL_EXECUTOR lets several tasks run at once. Plain execute()
                        // queues them on a single background thread, so each lookup waits for the
                        // previous one.
                        if(AppSettings.useThreadPool) {
                            new SuggestionTask().executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                        }else {
                            new SuggestionTask().execute();
                        }
                    } else {


                        // This path adds the word only when it is absent, then reports success
                        // either way.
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

    Dialog dialog = null;
   boolean hasPendingSuggestion = false;

    /**
     * The service is published statically as soon as it is constructed. Code that reads
     * imeService, such as the refilter above, sees the most recently constructed instance.
     */
    public AnimeSimpleIME() {
        imeService = this;
    }

}
