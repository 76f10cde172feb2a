/*
 * Checks the keyboard XML layouts themselves. Every layout in R.xml must load through
 * AnimeKeyboard with more than three keys and the expected number of rows. The email layouts must
 * offer '@'. Each of 52 language layouts must carry letters of its own script. Rows are counted
 * from distinct key y positions, so the count does not depend on how the XML groups its rows.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import java.lang.Character.UnicodeScript;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Keys in the same row share a y, so a four-row layout yields four distinct values.
	 */
	private static int rows(Keyboard keyboard) {
		Set<Integer> ys = new HashSet<>();
		for (Keyboard.Key key : keyboard.getKeys())
			ys.add(key.y);
		return ys.size();
	}

	@Test
	public void everyKeyboardLoadsWithItsRowCount() throws Exception {
		AnimeSimpleIME ime = new AnimeSimpleIME();
		Set<Integer> fiveRows = new HashSet<>();
		// The entries at positions 21, 37 and 44 of the lower, shift and caps-lock tables are the
		// five-row layouts; every other layout must have four rows.
		for (int position : new int[] {21, 37, 44})
			for (int[] table : new int[][] {ime.lowerLayouts, ime.shiftLayouts, ime.capsLockLayouts})
				fiveRows.add(table[position]);
		int count = 0;
		for (Field field : R.xml.class.getFields()) {
			int id = field.getInt(null);
			// These two XML resources are skipped; they are not keyboards.
			if (field.getName().equals("method") || field.getName().equals("provider_paths"))
				continue;
			// layoutVariant is set before each build: 21 for the five-row layouts, 0 for the rest.
			AppSettings.layoutVariant = fiveRows.contains(id) ? 21 : 0;
			AnimeKeyboard keyboard = new AnimeKeyboard(context, id, 1000, 0);
			assertTrue(field.getName(), keyboard.getKeys().size() > 3);
			// For layouts whose name contains 3key, the row check is skipped and only the key
			// count applies.
			if (!field.getName().contains("3key"))
				assertEquals(field.getName(), fiveRows.contains(id) ? 5 : 4, rows(keyboard));
			count++;
		}
		// Counts every layout checked, so adding or removing a layout XML fails here until this
		// number changes.
		assertEquals(348, count);
		for (int[] email : new int[][] {LayoutTable.emailIds, LayoutTable.emailCapsIds, LayoutTable.emailCapsOnIds})
			for (int id : email) {
				Set<Integer> codes = new HashSet<>();
				for (Keyboard.Key key : new AnimeKeyboard(context, id, 1000, 0).getKeys())
					codes.add(key.codes[0]);
				// Every email layout, in all three tables, must include '@' and a key whose first
				// code is -5242.
				assertTrue(codes.contains((int) '@') && codes.contains(-5242));
			}
	}

	@Test
	public void eachLanguageKeyboardHoldsItsOwnLetters() {
		// One letter per language position, turned into a script by script(). For example,
		// position 0 is 'L', which falls to the default LATIN.
		String scripts = "LLLABLLLLLLLLGLEHDLLLJKKLLLALLLCCLLLLTLLCALNOPCLLCLC";
		AnimeSimpleIME ime = new AnimeSimpleIME();
		for (int position = 0; position < 52; position++) {
			UnicodeScript expected = script(scripts.charAt(position));
			AppSettings.layoutVariant = position;
			int letters = 0;
			for (Keyboard.Key key : new AnimeKeyboard(context, ime.lowerLayouts[position], 1000, 0).getKeys()) {
				// Labels that don't start with a letter are skipped, and so are letters of the
				// COMMON script, so digits, punctuation and shared symbols do not count.
				if (key.label == null || !Character.isLetter(key.label.charAt(0)))
					continue;
				UnicodeScript s = UnicodeScript.of(key.label.charAt(0));
				if (s == UnicodeScript.COMMON)
					continue;
				// Katakana also passes where Hiragana is expected.
				assertTrue(position + ": " + key.label, s == expected || (expected == UnicodeScript.HIRAGANA && s == UnicodeScript.KATAKANA));
				letters++;
			}
			// Each layout needs at least ten letters in the expected script, so a layout showing
			// mostly symbols fails.
			assertTrue("language " + position, letters >= 10);
		}
	}

	/**
	 * 'L' and every letter not listed map to LATIN.
	 */
	private static UnicodeScript script(char c) {
		switch (c) {
		case 'A': return UnicodeScript.ARABIC;
		case 'B': case 'C': return UnicodeScript.CYRILLIC;
		case 'G': return UnicodeScript.GEORGIAN;
		case 'E': return UnicodeScript.GREEK;
		case 'H': return UnicodeScript.HEBREW;
		case 'D': return UnicodeScript.DEVANAGARI;
		case 'J': return UnicodeScript.HIRAGANA;
		case 'K': return UnicodeScript.HANGUL;
		case 'T': return UnicodeScript.THAI;
		case 'N': case 'P': return UnicodeScript.HAN;
		case 'O': return UnicodeScript.BOPOMOFO;
		default: return UnicodeScript.LATIN;
		}
	}
}
