/*
 * Checks the language picker and the font picker: taps in their grids must be saved to shared
 * preferences and reach AppSettings and the keyboard. The language test also checks that Done
 * finishes the screen and loads the chosen language's word file in the background.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import prefs.PreferenceKeys;

@RunWith(RobolectricTestRunner.class)
public class LanguageFontScreensTest {
	/** Clicks the row of the grid at the given position. */
	static void tap(GridView grid, int position, int rowId) {
		// An exact height of 20000 pixels makes every row a child of the grid, so
		// getChildAt(position) matches the adapter position; a shorter grid would lay out only the
		// first rows.
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 1080, 20000);
		grid.getChildAt(position).findViewById(rowId).performClick();
	}

	static SharedPreferences prefs(Activity a) {
		return a.getSharedPreferences(PreferenceKeys.PREFS_NAME, 0);
	}

	@Test
	public void choosingTwoLanguagesSavesThemAndDoneLoadsTheWordList() throws Exception {
		AppSettings.selectedLanguages.clear();
		AppSettings.dictionaryWords.clear();
		Activity a = Robolectric.buildActivity(AnimeLangLoadActivity.class).setup().get();
		// Points the app at this test's files folder, where French.txt is written for Done to
		// load.
		AppSettings.appDirectory = a.getFilesDir().getPath();
		File dir = new File(AppSettings.appDirectory, "dictionaries");
		dir.mkdirs();
		Files.write(new File(dir, "French.txt").toPath(), "bonjour\nmerci\n".getBytes());
		GridView grid = a.findViewById(R.id.listlang);
		assertEquals(52, grid.getCount());
		tap(grid, 14, R.id.rl_lang);
		tap(grid, 11, R.id.rl_lang);
		SharedPreferences p = prefs(a);
		// The three entries present before any tap stay first; the taps append German (14) and
		// then French (11), in tap order.
		assertEquals("[\"English.0\",\"English(AZERTY).1\",\"English(QWERTZ).2\",\"German.14\",\"French.11\"]", p.getString("SelectedLanguages", null));
		assertEquals(11, p.getInt("CurrLang", -1));
		// 4 is French's index in the saved list, while CurrLang holds its grid position, 11.
		assertEquals(4, p.getInt("SelectLang", -1));
		assertEquals("French", p.getString("SelectLangName", null));
		a.findViewById(R.id.button1).performClick();
		assertTrue(a.isFinishing());
		assertTrue(Host.await(() -> AppSettings.dictionaryWords.contains("bonjour")));
		assertEquals(View.GONE, a.findViewById(R.id.Bottom_Banner).getVisibility());
	}

	@Test
	public void fontPickReachesTheKeyboardsTypeface() {
		AppSettings.fontIndex = 0;
		Activity a = Robolectric.buildActivity(AnimeFontLoadActivity.class, new Intent().putExtra("fontflg", false)).setup().get();
		tap(a.findViewById(R.id.fontlist), 5, R.id.rlLang);
		assertEquals(5, prefs(a).getInt("CurrFontStyle", -1));
		// Reset again so that the keyboard's value of 5 can only come from the saved
		// CurrFontStyle.
		AppSettings.fontIndex = 0;
		Host.chooseKeyboard();
		View input = new Host.Keyboard().inputView;
		assertEquals(5, AppSettings.fontIndex);
		assertNotNull(find(input).customTypeface);
	}

	static AnimeMyKeypadKeyboardView find(View v) {
		// Depth-first search that returns the first AnimeMyKeypadKeyboardView in the tree, or null
		// if there is none.
		if (v instanceof AnimeMyKeypadKeyboardView)
			return (AnimeMyKeypadKeyboardView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AnimeMyKeypadKeyboardView k = find(((ViewGroup) v).getChildAt(i));
				if (k != null)
					return k;
			}
		return null;
	}
}
