/*
 * Checks that loadSettings maps each stored preference key onto the AppSettings static field the
 * keyboard reads. Key names and field names differ, so the pairs below define the mapping.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import prefs.PreferenceKeys;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
	@Test
	public void savedSettingsReachTheNamesTheKeyboardReads() {
		Context context = RuntimeEnvironment.getApplication();
		// saved under the keys the settings tabs, the language grid and the customise screen use
		context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean("capsEnable", true).putBoolean("prevEnable", true).putBoolean("suggestionEnable", true)
				.putBoolean("soundEnable", true).putFloat("soundLevel", 0.4f).putBoolean("swipeEnable", false)
				.putInt("swipeColorCode", 0xFF00FF00).putInt("keyboardHeight", 700).putInt("keyboardHeightLand", 400)
				.putInt("suggetiontextsize", 14).putInt("textColorCode", 0xFF123456).putInt("KeyTrans", 100)
				.putInt("CurrLang", 31).putInt("flg_lang_change", 2).putInt("CurrFontStyle", 3)
				.putString("SelectedLanguages", "[\"English.0\",\"Russian.31\"]").putString("SelectLangName", "Russian")
				.commit();
		// After loading, capsEnable feeds autoCapitalize, prevEnable feeds popupPreviewEnabled,
		// swipeEnable feeds gestureEnabled, swipeColorCode feeds trailColor, KeyTrans feeds
		// keyAlpha, CurrLang feeds layoutVariant, flg_lang_change feeds layoutType, CurrFontStyle
		// feeds fontIndex, and SelectLangName feeds dictionaryName.
		AppSettings.loadSettings(context);
		assertTrue(AppSettings.autoCapitalize && AppSettings.popupPreviewEnabled && AppSettings.suggestionsEnabled);
		assertTrue(AppSettings.soundEnabled);
		assertEquals(0.4f, AppSettings.soundVolume, 0.001);
		assertEquals(false, AppSettings.gestureEnabled);
		assertEquals(0xFF00FF00, AppSettings.trailColor);
		assertEquals(700, AppSettings.portraitHeight);
		assertEquals(400, AppSettings.landscapeHeight);
		assertEquals(14, AppSettings.hintTextSize);
		assertEquals(0xFF123456, AppSettings.keyTextColor);
		assertEquals(100, AppSettings.keyAlpha);
		assertEquals(31, AppSettings.layoutVariant);
		assertEquals(2, AppSettings.layoutType);
		assertEquals(3, AppSettings.fontIndex);
		assertEquals("Russian", AppSettings.dictionaryName);
		// SelectedLanguages is stored as a JSON array string and comes back as a list, so index 1
		// holds the second entry.
		assertEquals("Russian.31", AppSettings.selectedLanguages.get(1));
		// appDirectory comes from the app's files directory, not from any stored key.
		assertEquals(context.getFilesDir().getAbsolutePath(), AppSettings.appDirectory);
	}
}
