/*
 * Drives a keyboard built by Host.Keyboard through its tool keys and panels, then checks the
 * editor, clipboard, preferences, search page and static AppSettings. Robolectric shadows replace
 * AudioManager.playSoundEffect and performHapticFeedback on View and KeyboardView, so each sound
 * and vibration lands in the static played list and haptic field. The keyboard helper resets both
 * after building the keyboard. Each test assigns k before calling find, because find reads the
 * views of k's input method service.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.text.InputType;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import prefs.PreferenceKeys;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {KeyboardToolsTest.Sounds.class, KeyboardToolsTest.Haptics.class, KeyboardToolsTest.KeyHaptics.class})
public class KeyboardToolsTest {
	// Static because Robolectric creates the shadow instances itself, so they can reach only
	// static state; values carry over between tests until keyboard() resets them.
	static List<String> played = new ArrayList<>();
	// Last feedback constant passed to performHapticFeedback; after keyboard() a value of -1 means
	// nothing has vibrated since the keyboard was built.
	static int haptic;
	// The same preferences file the keyboard reads, so values committed here before constructing
	// Host.Keyboard are the ones it starts with.
	SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceKeys.PREFS_NAME, 0);
	Host.Keyboard k;

	@Implements(AudioManager.class)
	public static class Sounds extends ShadowAudioManager {
		@Implementation
		protected void playSoundEffect(int effect, float volume) {
			// Stored as effect/volume; for example, a standard key press at volume 0.5 becomes
			// "5/0.5".
			played.add(effect + "/" + volume);
		}
	}

	@Implements(View.class)
	public static class Haptics extends ShadowView {
		@Implementation
		protected boolean performHapticFeedback(int feedback, int flags) {
			// Records the constant and reports the feedback as performed whenever it is
			// non-negative.
			return (haptic = feedback) >= 0;
		}
	}

	/** Also on KeyboardView, so keyboard views built after other test classes get Haptics as their shadow. */
	@Implements(android.inputmethodservice.KeyboardView.class)
	public static class KeyHaptics extends Haptics {
	}

	@Before
	public void start() {
		// These flags are static and outlive a test; clearing them stops a test from starting in a
		// search state left behind by another.
		AppSettings.googleSearchMode = AppSettings.isSearchOpen = false;
		Host.chooseKeyboard();
	}

	View find(int id) {
		// Works only after k is assigned; calling it earlier dereferences a null k.
		return k.ime.rootView.findViewById(id);
	}

	@Test
	public void aTemplateIsSavedFilteredWhileTypingAndCommittedOnAPick() {
		// Seeds one stored template before the keyboard is built; the later assertion expects it
		// to be kept alongside the new one.
		prefs.edit().putStringSet("templates", Collections.singleton("good night")).commit();
		k = new Host.Keyboard();
		find(R.id.btnTheme).performClick();
		find(R.id.btnTemplate).performClick();
		find(R.id.addTemplate).performClick();
		// The typed text is saved as "hi you." with a full stop added, as the assertion below
		// expects.
		k.type("hi you");
		find(R.id.addTemplate).performClick();
		assertEquals(new HashSet<>(Arrays.asList("good night", "hi you.")), prefs.getStringSet("templates", null));
		find(R.id.btnTheme).performClick();
		find(R.id.btnTemplate).performClick();
		k.type("go");
		AbsListView list = (AbsListView) find(R.id.list_view);
		// Filtering is asynchronous, so the test waits until only the entry starting with "go" is
		// left.
		assertTrue(Host.await(() -> list.getAdapter().getCount() == 1));
		list.getAdapter().getView(0, null, list).findViewById(R.id.llItem).performClick();
		k.type("x");
		// The pick is committed capitalised and followed by the typed x. This first pick starts
		// with a space, while the second pick, made after the editor is cleared, does not.
		assertEquals(" Good night x", k.text());
		k.editor.setText("");
		find(R.id.btnTheme).performClick();
		find(R.id.btnTemplate).performClick();
		k.type("go");
		assertTrue(Host.await(() -> list.getAdapter().getCount() == 1));
		list.getAdapter().getView(0, null, list).findViewById(R.id.llItem).performClick();
		assertEquals("Good night ", k.text());
	}

	@Test
	public void editingKeysSelectMoveAndUseTheClipboard() {
		k = new Host.Keyboard();
		k.type("one two");
		EditText e = k.editor;
		// requestFocus alone does not give the editor window focus; the next call reports window
		// focus, which the selection and key-event checks below rely on.
		e.requestFocus();
		((ShadowViewRootImpl) Shadow.extract(e.getViewRootImpl())).callWindowFocusChanged(true);
		List<Integer> sent = new ArrayList<>();
		// sent.add always returns true, so the listener records every key-down code yet returns
		// false, leaving the event to the editor's own handling.
		e.setOnKeyListener((v, code, event) -> event.getAction() == KeyEvent.ACTION_DOWN && !sent.add(code));
		k.key(-2250);
		// After -2250 the selection must cover all 7 characters of "one two".
		assertEquals("0-7", e.getSelectionStart() + "-" + e.getSelectionEnd());
		k.key(-2260);
		ClipboardManager clip = (ClipboardManager) e.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		// -2260 must have copied the selected text to the clipboard; it is pasted back twice
		// further down.
		assertEquals("one two", clip.getPrimaryClip().getItemAt(0).getText().toString());
		k.key(-2257);
		assertEquals(0, e.getSelectionEnd());
		k.key(-2253);
		k.key(-2259);
		assertEquals(7, e.getSelectionEnd());
		// These four keys must yield exactly three DPAD key-down events, in the order asserted
		// below.
		for (int code : new int[] {-2255, -2253, -2251, -2258})
			k.key(code);
		assertEquals(Arrays.asList(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN), sent);
		for (int code : new int[] {-2259, -2254, -2257})
			k.key(code);
		// A start of 7 and an end of 0 mean the selection is anchored at the end and extended back
		// to the start.
		assertEquals("7-0", e.getSelectionStart() + "-" + e.getSelectionEnd());
		k.key(-2261);
		assertEquals("", k.text());
		k.key(-2262);
		k.key(-2262);
		k.key(-2264);
		// Two pastes of the 7-character clip give 14 characters, and -2264 then removes the last
		// one, leaving 13.
		assertEquals("one twoone tw", k.text());
		k.key(-2252);
		assertEquals("", k.text());
	}

	@Test
	public void searchOpensTheSearchPageAndGoThereSearchesTheTypedText() {
		k = new Host.Keyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_GO);
		find(R.id.btn_Search).performClick();
		Intent i = KeyboardPanelsTest.started();
		assertEquals(AnimeSearchGoogleActivity.class.getName(), i.getComponent().getClassName());
		ActivityController<AnimeSearchGoogleActivity> page = Robolectric.buildActivity(AnimeSearchGoogleActivity.class, i).setup();
		k.type("cats & dogs");
		// With the editor built for IME_ACTION_GO, key -4 must load the search for the typed text
		// in the page opened above.
		k.key(-4);
		// The typed text is percent-encoded into the q parameter: a space becomes %20 and &
		// becomes %26.
		assertEquals("https://www.google.co.in/search?hl=en&ie=ISO-8859-1&q=cats%20%26%20dogs", shadowOf(page.get().webView).getLastLoadedUrl());
		page.pause().stop().destroy();
	}

	@Test
	public void aShakeAfterDeletesRestoresTheDeletedTextOnceAndOnlyWhileShown() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// Cleared after the accelerometer is registered and before the keyboard is built, so the
		// keyboard does not start from a value an earlier test left in this static field.
		ReflectionHelpers.setStaticField(StateHolder.class, "available", null);
		k = new Host.Keyboard(KeyboardServiceTest.RecordingIme.class, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
		// showWindow cannot attach the input view without a window token, so one is set by
		// reflection.
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(k.ime, "mWindow"), "setToken", ReflectionHelpers.ClassParameter.from(android.os.IBinder.class, new android.os.Binder()));
		k.ime.showWindow(true);
		long[] t = {System.nanoTime()};
		// still, a jolt 1 s later, and back 20 ms after it
		Runnable shake = () -> {
			// i % 2 * 30 gives x values 0, 30 and 0, and the timestamp steps are 1 s, 1 s and 20
			// ms, so each run starts after the previous run's last event.
			for (int i = 0; i < 3; i++)
				shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
						.setValues(new float[] {i % 2 * 30, 0, 0}).setTimestamp(t[0] += i < 2 ? 1000000000 : 20000000).build());
		};
		k.type("hello");
		k.key(-5);
		k.key(-5);
		k.ime.hideWindow();
		shake.run();
		// The shake restores nothing while the window is hidden, so both deletes stand.
		assertEquals("hel", k.text());
		k.ime.showWindow(true);
		k.key(-5);
		shake.run();
		k.type("s");
		// Only the "l" deleted after the window came back is restored; the two earlier deletes
		// stay.
		assertEquals("hels", k.text());
		// After two shake runs the RecordingIme shakes counter must read 1.
		assertEquals(1, ((KeyboardServiceTest.RecordingIme) k.ime).shakes);
	}

	Host.Keyboard keyboard(boolean sound, float volume, boolean vibration) {
		// Written before the keyboard is built, so the new keyboard starts with these settings.
		prefs.edit().putBoolean("soundEnable", sound).putFloat("soundLevel", volume).putBoolean("vibrationEnable", vibration).commit();
		k = new Host.Keyboard();
		// Cleared after construction so only presses the test makes are recorded; -1 marks that
		// nothing has vibrated yet.
		played.clear();
		haptic = -1;
		return k;
	}

	@Test
	public void keyPressesPlayTheirSoundAndVibrate() {
		keyboard(true, 0.5f, true);
		for (int code : new int[] {'a', 32, -5, -4})
			k.key(code);
		// Letter, space, delete (-5) and done (-4) must give AudioManager's standard, spacebar,
		// delete and return effects, 5 to 8, each at the stored volume 0.5.
		assertEquals(Arrays.asList("5/0.5", "6/0.5", "7/0.5", "8/0.5"), played);
		assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, haptic);
	}

	@Test
	public void noSoundWhenOffOrAtVolumeZeroAndNoVibrationWhenOff() {
		keyboard(true, 0, false).key('a');
		assertEquals(Arrays.asList(), played);
		keyboard(false, 0.5f, false).key('a');
		assertEquals(Arrays.asList(), played);
		// haptic is still the -1 set by keyboard(), so nothing called performHapticFeedback while
		// vibration was off.
		assertEquals(-1, haptic);
	}
}
