/*
 * Checks that WordPredictor.predict turns the keys a path passes over into a word from the given
 * list. A path that matches no word must return the word held in the array given to the
 * constructor.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class WordPredictorTest {
	private final ArrayList<String> words = new ArrayList<>(Arrays.asList("hello", "help", "hero", "world", "word"));

	@Test
	public void pathOverTheKeysSpellsTheWord() {
		WordPredictor predictor = new WordPredictor(new String[] {""});
		// h → e passes g, f, d, r; e → l passes d, f, g, h, j, k; the finger rests on l, then goes up to o
		assertEquals("hello", predictor.predict(words, 0, "hgfdredfghjkllkio".toCharArray()));
		// word wins over world because the path never reaches l.
		assertEquals("word", predictor.predict(words, 0, "wertyuioiuytrdsd".toCharArray()));
		assertTrue(predictor.getSuggestions().contains("word"));
	}

	@Test
	public void pathThatSpellsNoWordKeepsThePreviousWord() {
		WordPredictor predictor = new WordPredictor(new String[] {"none"});
		assertEquals("none", predictor.predict(words, 0, "zxcvb".toCharArray()));
	}
}
