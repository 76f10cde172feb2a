/*
 * Exercises the panels around the keys inside the running service: the emoji panel, the key
 * preview and long-press popup, the custom menu with its screens and layout grid, and speech
 * input. Each test builds a Host.Keyboard after @Before has chosen the keyboard. Views are looked
 * up under the service's rootView, and started activities are read from the application's queue.
 * Speech tests register a recognition service first, and the speak button is expected to show only
 * when one resolves.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard.Key;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import prefs.PreferenceKeys;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest {
	Host.Keyboard k;

	@Before
	public void start() {
		Host.chooseKeyboard();
	}

	View find(int id) {
		// Searches the service's whole root view, so the keys and the panels and menus around them
		// are all found. k must be built first.
		return k.ime.rootView.findViewById(id);
	}

	/**
	 * Walks child indices starting at v. For example, child(panel, 0, 0) is the first child of the
	 * panel's first child. A non-group on the way throws ClassCastException.
	 */
	static View child(View v, int... path) {
		for (int i : path)
			v = ((ViewGroup) v).getChildAt(i);
		return v;
	}

	static Intent started() {
		// Pops the next activity started through the application, or null when nothing was
		// started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	void opens(View menu, int button, Class<?> screen, String flag) {
		menu.findViewById(button).performClick();
		Intent i = started();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		// getBooleanExtra defaults to false, so a missing flag fails just like a false one.
		assertTrue(i.getBooleanExtra(flag, false));
	}

	static void addRecognizer() {
		// The package manager then resolves the RecognitionService intent to this entry, so the
		// app sees a speech recognizer as installed.
		ResolveInfo r = new ResolveInfo();
		r.serviceInfo = new ServiceInfo();
		r.serviceInfo.packageName = r.serviceInfo.name = "speech";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), r);
	}

	@Test
	public void emojiPanelCommitsAPickAndItsBackspaceDeletesIt() {
		k = new Host.Keyboard();
		k.type("a");
		// -5000 is expected to replace the key area with the emoji panel.
		k.key(-5000);
		View panel = find(R.id.emojiLayout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.GONE, find(R.id.keyboard).getVisibility());
		((AbsListView) child(panel, 0, 0)).performItemClick(null, 0, 0);
		assertEquals("a\uD83D\uDE00", k.text());
		View back = panel.findViewById(R.id.emojis_backspace);
		// The backspace is driven with raw down and up touch events instead of performClick. One
		// down/up pair must remove both chars of the pair.
		back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("a", k.text());
		// btn_emoji switches from the panel back to the keys.
		find(R.id.btn_emoji).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, find(R.id.keyboard).getVisibility());
	}

	@Test
	public void pressShowsAPreviewAndALongPressPopupCommitsThePickedCharacter() {
		// Turns on key preview and sets CurrLang to 3 before the service starts, so the layout it
		// shows holds a key labelled ي.
		RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceKeys.PREFS_NAME, 0).edit()
				.putBoolean("prevEnable", true).putInt("CurrLang", 3).commit();
		k = new Host.Keyboard();
		AnimeMyKeypadKeyboardView kv = (AnimeMyKeypadKeyboardView) find(R.id.keyboard);
		// The keyboard view is drawn once onto an offscreen bitmap before any key is pressed.
		kv.draw(new Canvas(Bitmap.createBitmap(1080, 800, Bitmap.Config.ARGB_8888)));
		Key key = null;
		for (Key each : kv.getKeyboard().getKeys())
			if ("ي".equals(each.label))
				key = each;
		// Pressing the key must show the preview popup held in AppSettings, with the key's label
		// as its text.
		k.ime.onPress(key.codes[0]);
		assertTrue(AppSettings.previewPopup.isShowing());
		assertEquals("ي", AppSettings.previewTextView.getText().toString());
		// A long press opens the popup-keys window. Its buttonb must commit ى and close the
		// window.
		kv.onLongPress(key);
		assertTrue(AppSettings.popupKeysWindow.isShowing());
		AppSettings.popupKeysWindow.getContentView().findViewById(R.id.buttonb).performClick();
		assertEquals("ى", k.text());
		assertFalse(AppSettings.popupKeysWindow.isShowing());
	}

	@Test
	public void menuItemsOpenTheirScreensAndPanels() {
		k = new Host.Keyboard();
		// btnTheme on the keyboard opens the custom menu. Its first child holds the menu buttons
		// used below.
		find(R.id.btnTheme).performClick();
		View menu = child(find(R.id.customMenulay), 0);
		opens(menu, R.id.btnTheme, torneza.online.AnimeListThemeActivity.class, "fromKbd");
		opens(menu, R.id.btnFonts, AnimeFontLoadActivity.class, "fontflg");
		opens(menu, R.id.btnSetting, AnimeKeyboardSettingActivity.class, "backflg");
		menu.findViewById(R.id.btnLanguage).performClick();
		assertEquals(View.VISIBLE, find(R.id.keyboardly).getVisibility());
		menu.findViewById(R.id.btnTemplate).performClick();
		assertEquals(View.VISIBLE, find(R.id.fl_template).getVisibility());
		menu.findViewById(R.id.btnEdit).performClick();
		AnimeMyKeypadKeyboardView kv = (AnimeMyKeypadKeyboardView) find(R.id.keyboard);
		// After btnEdit the first key is expected to send -2250. Pressing -2256 is expected to
		// bring the letters back, with q first.
		assertEquals(-2250, kv.getKeyboard().getKeys().get(0).codes[0]);
		k.key(-2256);
		assertEquals("q", kv.getKeyboard().getKeys().get(0).label);
		menu.findViewById(R.id.btnLayout).performClick();
		// btnLayout replaces the menu content with a grid of five layout choices. The view for
		// item 1 is built through the adapter and clicked directly.
		AbsListView grid = (AbsListView) child(find(R.id.customMenulay), 0, 0);
		assertEquals(5, grid.getAdapter().getCount());
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.GridItemButton).performClick();
		// Choosing item 1 stores 1 under flg_lang_change and shows a layout whose first key reads
		// qwe.
		assertEquals(1, k.ime.preferences.getInt("flg_lang_change", 0));
		assertEquals("qwe", kv.getKeyboard().getKeys().get(0).label);
	}

	@Test
	public void speakListensInTheKeyboardLanguageAndTheSpokenWordsEndInTheEditor() {
		addRecognizer();
		k = new Host.Keyboard();
		find(R.id.btnTheme).performClick();
		find(R.id.btnSpeak).performClick();
		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		// The listening intent must carry en-US as its language.
		assertEquals("en-US", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hello there", "hollow hair")));
		// Only the first result is expected in the editor; the second alternative is dropped.
		recognizer.triggerOnResults(results);
		assertEquals("hello there", k.text());
	}

	@Test
	public void speakShowsOnlyOnceARecognizerIsInstalled() {
		k = new Host.Keyboard();
		find(R.id.btnTheme).performClick();
		assertEquals(View.GONE, find(R.id.btnSpeak).getVisibility());
		addRecognizer();
		// The package-added broadcast for the speech package is delivered on the main looper,
		// which is idled before the menu button is clicked again.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:speech")));
		ShadowLooper.idleMainLooper();
		// btnTheme is clicked twice more before the check, which then reads btnSpeak as the menu
		// shows it now.
		find(R.id.btnTheme).performClick();
		find(R.id.btnTheme).performClick();
		assertEquals(View.VISIBLE, find(R.id.btnSpeak).getVisibility());
	}
}
