package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.InputType;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.AbsListView;
import android.widget.AdapterView;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import prefs.PreferenceKeys;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest {
	Host.Keyboard k;

	@Before
	public void start() {
		AppSettings.googleSearchMode = AppSettings.isSearchOpen = AppSettings.vibrationEnabled = false;
		Host.chooseKeyboard();
	}

	View find(int id) {
		return k.ime.rootView.findViewById(id);
	}

	static View child(View v, int... path) {
		for (int i : path)
			v = ((ViewGroup) v).getChildAt(i);
		return v;
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void emojiPanelCommitsAPickAndItsBackspaceDeletesIt() {
		k = new Host.Keyboard();
		k.type("a");
		k.key(-5000);
		View panel = find(R.id.emojiLayout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.GONE, find(R.id.keyboard).getVisibility());
		((AdapterView<?>) child(panel, 0, 0)).performItemClick(null, 0, 0);
		assertEquals("a\uD83D\uDE00", k.text());
		View back = panel.findViewById(R.id.emojis_backspace);
		back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("a", k.text());
		find(R.id.btn_emoji).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, find(R.id.keyboard).getVisibility());
	}

	@Test
	public void pressShowsAPreviewAndAPopupPickCommitsItsCharacter() {
		RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceKeys.PREFS_NAME, 0).edit()
				.putBoolean("prevEnable", true).putInt("CurrLang", 3).commit();
		k = new Host.Keyboard();
		AnimeMyKeypadKeyboardView kv = (AnimeMyKeypadKeyboardView) find(R.id.keyboard);
		kv.draw(new Canvas(Bitmap.createBitmap(1080, 800, Bitmap.Config.ARGB_8888)));
		android.inputmethodservice.Keyboard.Key key = null;
		for (android.inputmethodservice.Keyboard.Key each : kv.getKeyboard().getKeys())
			if ("ي".equals(each.label))
				key = each;
		k.ime.onPress(key.codes[0]);
		assertTrue(AppSettings.previewPopup.isShowing());
		assertEquals("ي", AppSettings.previewTextView.getText().toString());
		kv.onLongPress(key);
		View row = AppSettings.popupKeysWindow.getContentView();
		assertTrue(AppSettings.popupKeysWindow.isShowing());
		row.findViewById(R.id.buttonb).performClick();
		assertEquals("ى", k.text());
		assertFalse(AppSettings.popupKeysWindow.isShowing());
	}

	@Test
	public void menuButtonsOpenTheirScreensAndPanels() {
		k = new Host.Keyboard();
		find(R.id.btnTheme).performClick();
		View menu = child(find(R.id.customMenulay), 0);
		menu.findViewById(R.id.btnTheme).performClick();
		Intent i = started();
		assertEquals(torneza.online.AnimeListThemeActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra("fromKbd", false));
		menu.findViewById(R.id.btnFonts).performClick();
		i = started();
		assertEquals(AnimeFontLoadActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra("fontflg", false));
		menu.findViewById(R.id.btnSetting).performClick();
		i = started();
		assertEquals(AnimeKeyboardSettingActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra("backflg", false));
		menu.findViewById(R.id.btnLanguage).performClick();
		assertEquals(View.VISIBLE, find(R.id.keyboardly).getVisibility());
		menu.findViewById(R.id.btnTemplate).performClick();
		assertEquals(View.VISIBLE, find(R.id.fl_template).getVisibility());
		menu.findViewById(R.id.btnEdit).performClick();
		AnimeMyKeypadKeyboardView kv = (AnimeMyKeypadKeyboardView) find(R.id.keyboard);
		assertEquals(-2250, kv.getKeyboard().getKeys().get(0).codes[0]);
		menu.findViewById(R.id.btnLayout).performClick();
		AbsListView grid = (AbsListView) child(find(R.id.customMenulay), 0, 0);
		assertEquals(5, grid.getAdapter().getCount());
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.GridItemButton).performClick();
		assertEquals(1, k.ime.preferences.getInt("flg_lang_change", 0));
		assertEquals("qwe", kv.getKeyboard().getKeys().get(0).label);
	}

	@Test
	public void speakStartsSpeechInputInTheKeyboardLanguage() {
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.serviceInfo = new ServiceInfo();
		recognizer.serviceInfo.packageName = recognizer.serviceInfo.name = "speech";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
		k = new Host.Keyboard();
		find(R.id.btnTheme).performClick();
		View speak = find(R.id.btnSpeak);
		assertEquals(View.VISIBLE, speak.getVisibility());
		speak.performClick();
		Intent i = started();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, i.getAction());
		assertEquals("en-US", i.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
	}

	@Test
	public void withoutARecognizerSpeakIsHidden() {
		k = new Host.Keyboard();
		find(R.id.btnTheme).performClick();
		assertEquals(View.GONE, find(R.id.btnSpeak).getVisibility());
	}

	@Test
	public void aTemplateIsSavedFilteredWhileTypingAndCommittedOnAPick() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceKeys.PREFS_NAME, 0);
		prefs.edit().putStringSet("templates", Collections.singleton("good night")).commit();
		k = new Host.Keyboard();
		find(R.id.btnTheme).performClick();
		find(R.id.btnTemplate).performClick();
		k.type("hi you");
		find(R.id.addTemplate).performClick();
		assertEquals(new HashSet<>(Arrays.asList("good night", "hi you.")), prefs.getStringSet("templates", null));
		find(R.id.btnTheme).performClick();
		find(R.id.btnTemplate).performClick();
		k.type("go");
		AbsListView list = (AbsListView) find(R.id.list_view);
		Host.await(() -> false);
		System.out.println("DBG text=[" + k.text() + "] count=" + list.getAdapter().getCount() + " cw2=" + AnimeSimpleIME.currentWord2 + " tmpl=" + AppSettings.templates + " vis=" + find(R.id.fl_template).getVisibility()+" "+list.getVisibility() + " adapter=" + list.getAdapter() + " sa=" + k.ime.suggestionAdapter);
		assertTrue(Host.await(() -> list.getAdapter().getCount() == 1));
		list.getAdapter().getView(0, null, list).findViewById(R.id.llItem).performClick();
		assertEquals(" Good night ", k.text());
	}

	@Test
	public void editingKeysSelectMoveAndUseTheClipboard() {
		k = new Host.Keyboard();
		k.type("one two");
		EditText e = k.editor;
		e.requestFocus();
		((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(e.getViewRootImpl())).callWindowFocusChanged(true);
		ShadowLooper.idleMainLooper();
		System.out.println("DBG focus=" + e.isFocused() + " wf=" + e.hasWindowFocus());
		k.key(-2250);
		assertEquals(0, e.getSelectionStart());
		assertEquals(7, e.getSelectionEnd());
		k.key(-2260);
		ClipboardManager clip = (ClipboardManager) e.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("one two", clip.getPrimaryClip().getItemAt(0).getText().toString());
		k.key(-2257);
		assertEquals(0, e.getSelectionEnd());
		k.key(-2259);
		assertEquals(7, e.getSelectionStart());
		k.key(-2253);
		System.out.println("DBG2 " + e.getSelectionStart() + "," + e.getSelectionEnd() + " f=" + e.isFocused() + " t=" + k.text());
		assertEquals(6, e.getSelectionStart());
		k.key(-2255);
		assertEquals(7, e.getSelectionStart());
		k.key(-2254);
		k.key(-2257);
		assertEquals(0, e.getSelectionStart());
		assertEquals(7, e.getSelectionEnd());
		k.key(-2261);
		assertEquals("", k.text());
		k.key(-2262);
		k.key(-2262);
		assertEquals("one twoone two", k.text());
		k.key(-2264);
		assertEquals("one twoone tw", k.text());
		k.key(-2252);
		assertEquals("", k.text());
	}

	@Test
	public void searchOpensTheSearchPageAndGoThereSearchesTheTypedText() {
		k = new Host.Keyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_GO);
		find(R.id.btn_Search).performClick();
		Intent i = started();
		assertEquals(AnimeSearchGoogleActivity.class.getName(), i.getComponent().getClassName());
		AnimeSearchGoogleActivity page = Robolectric.buildActivity(AnimeSearchGoogleActivity.class, i).setup().get();
		k.type("cats");
		k.key(-4);
		assertEquals("http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q=cats", shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void aShakeAfterDeletesRestoresTheDeletedText() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ReflectionHelpers.setStaticField(StateHolder.class, "available", null);
		k = new Host.Keyboard();
		k.type("hello");
		k.key(-5);
		k.key(-5);
		assertEquals("hel", k.text());
		long t = System.nanoTime();
		for (float x : new float[] {0, 30})
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] {x, 0, 0}).setTimestamp(t += 1000000000).build());
		assertEquals("hello", k.text());
	}
}
