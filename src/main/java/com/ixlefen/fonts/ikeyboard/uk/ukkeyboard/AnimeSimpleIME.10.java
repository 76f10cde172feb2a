package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import prediction.DictionaryStore;
import prediction.WordSuggester;

@SuppressLint("NewApi")
public class AnimeSimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, ShakeCallback {
    public static int[] themeColors = {
            Color.WHITE,
            Color.parseColor("#FF002E7D"),
            Color.WHITE,
            Color.BLACK,
            Color.parseColor("#FF020CA2")
            , Color.WHITE,
            Color.WHITE
            , Color.WHITE
            , Color.WHITE
            , Color.WHITE
    };

    HorizontalListView candidateList;

    ArrayList<String> suggestions;

    Drawable candidateBackground;

    int layoutIndex = 0;

    int currentLayout = 0;

    String currentWord;

    boolean candidatesVisible2 = false;

    static String currentWord2 = "";

    boolean hasPendingSuggestion;
    DictionaryStore dictionaryStore;
    static LinearLayout suggestionLayout, bottomContainer;

    private RelativeLayout emojiContainer;
    private RelativeLayout candidateLayout;

    /**
     * Computes next-word suggestions off the UI thread; only onPreExecute and onPostExecute touch
     * views, since AsyncTask runs those on the main thread.
     */
    class SuggestionTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            String suggestion = "";

            // Any exception in the lookup is swallowed, so suggestions keeps whatever the previous
            // run left in it.
            try {

                if (!currentWord.equals("")) {
                    currentWord = currentWord.trim();
                    // The appended " " and " | " pad the tail so the last typed word sits at
                    // s.length - 3: "the cat" becomes "the cat  | ", which splits into [the, cat,
                    // "", |].
                    currentWord += " ";
                    currentWord += " | ";
                    // Sentence-start markers are looked up under the "-s-" spelling.
                    currentWord = currentWord.replaceAll("<s>", "-s-");

                    String[] s = currentWord.split(" ");

                    String before1 = s[s.length - 2];

                    if (s.length >= 3) {
                        String before2 = s[s.length - 3];

                        // Candidates are the words recorded after the last typed word; null means
                        // none are known and the previous suggestions stay.
                        HashSet<String> h = dictionaryStore.getFollowingWords(before2);

                        if (h != null) {

                            ArrayList<String> words = new ArrayList<String>();
                            ArrayList<Integer> occurrence = new ArrayList<Integer>();

                            words.addAll(h);

                            // The map is replaced on each run so only counts for the current word
                            // are ranked; "-s-" is kept out of it so a marker is never offered as
                            // a suggestion.
                            setLabelToIndex(AnimeSimpleIME.this, new HashMap<String, Integer>());

                            for (String a : words) {
                                occurrence.add(dictionaryStore
                                        .getPairCount(before2,
                                                a));
                                if (!a.equals("-s-")) {
                                    getLabelToIndex(AnimeSimpleIME.this)
                                            .put(a,
                                                    dictionaryStore
                                                            .getPairCount(before2,
                                                                    a));
                                }
                            }

                            suggestion = WordSuggester.closestWord(before1, words,
                                    occurrence);

                            suggestions = WordSuggester
                                    .sortByFrequency(getLabelToIndex(AnimeSimpleIME.this));

                            double editDistance = WordSuggester.distance(before1,
                                    suggestion);
                            // A best match more than one edit away is dropped.
                            if (editDistance > 1) {
                                suggestion = "";
                            }
                        }
                    }

                    // after a sentence start marker the suggestion is capitalized
                    if (s.length >= 3 && s[s.length - 3].compareTo("-s-") == 0) {
                        String x = suggestion;

                        x = x.substring(0, 1).toUpperCase()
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
                    if (suggestions.size() >= 1 && suggestions != null) {


                        try {
                            if (getKeyboardView(AnimeSimpleIME.this).isAlphabetMode()) {
                                // AlternateWordTable.words and alternates are parallel lists:
                                // entry i of one pairs with entry i of the other.
                                for (int i = 0;
                                     i < AlternateWordTable.words.size(); i++) {
                                    String tmp =
                                            AlternateWordTable.words.get(i);
                                    if (suggestions.contains(tmp) || suggestions.contains(tmp.toLowerCase())) {
                                        // If only the lower-case form matched, indexOf returns -1
                                        // and the alternate is inserted at the front.
                                        int position =
                                                suggestions.indexOf(tmp);

                                        String alternateWord =
                                                AlternateWordTable.alternates.get(i);

                                        // This check keeps an alternate from being listed twice.
                                        if (!suggestions.contains(alternateWord)) {
                                            suggestions.add(position + 1, AlternateWordTable.alternates.get(i)
                                            );
                                        }
                                    }
                                }
                            }
                        } catch (Exception a) {

                        }

                        // Reached even if the alternate expansion throws, so the unexpanded list
                        // is still shown.
                        candidateList.setAdapter(AppSettings
                                .buildSuggestionAdapter(getApplicationContext(),
                                        suggestions,
                                        currentLayout, candidateList.getWidth()));
                    } else {
                        // With nothing to show, the suggestion strip is hidden and the bottom
                        // container takes its place; clearing currentWord makes the next run start
                        // fresh.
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

            // A single empty entry blanks the strip while the lookup runs.
            ArrayList<String> empty = new ArrayList<String>();
            empty.add("");

            candidateList.setAdapter(AppSettings
                    .buildSuggestionAdapter(getApplicationContext(),
                            empty, currentLayout, candidateList.getWidth()));
            super.onPreExecute();
        }

    }

}
