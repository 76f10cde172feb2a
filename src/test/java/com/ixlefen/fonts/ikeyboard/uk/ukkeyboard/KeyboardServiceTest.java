/*
 * Types through the real service bound to an EditText, then checks both the text and the shown key
 * labels. It covers letters, space and delete; shift and caps with and without the capsEnable
 * preference; email fields; number and symbol pages; enter; and close. Keys are pressed by code
 * with key() or by label with tap(). The labels of the current keyboard are read back from the
 * service's private keyboardView field.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
	/** The service as the system binds it; it records the hide requests that Android would carry out. */
	public static class RecordingIme extends AnimeSimpleIME {
		/**
		 * Both overrides count the call and then call the superclass, so the service behaves as
		 * before and only the counts are added.
		 */
		int hides, shakes;

		@Override
		public void requestHideSelf(int flags) {
			hides++;
			super.requestHideSelf(flags);
		}

		@Override
		public void onShake(float force) {
			shakes++;
			super.onShake(force);
		}
	}

	@Before
	public void chosen() {
		Host.chooseKeyboard();
	}

	private static String keys(Host.Keyboard k) {
		StringBuilder labels = new StringBuilder();
		// Joins the labels of all labelled keys in order, so startsWith checks the start of the
		// top row. Keys without a label add nothing.
		for (android.inputmethodservice.Keyboard.Key key : ((KeyboardView) ReflectionHelpers.getField(k.ime, "keyboardView")).getKeyboard().getKeys())
			if (key.label != null)
				labels.append(key.label);
		return labels.toString();
	}

	@Test
	public void lettersSpaceAndDeleteEditTheText() {
		Host.Keyboard k = new Host.Keyboard();
		assertTrue(keys(k).startsWith("qwertyuiop"));
		k.type("hello");
		k.key(32);
		k.type("yoo");
		// -5 removes the last 'o' of yoo, leaving hello yo.
		k.key(-5);
		assertEquals("hello yo", k.text());
	}

	@Test
	public void withAutoCapsShiftCapitalisesOneLetterAndCapsLockAll() {
		// capsEnable is committed before the Keyboard is built.
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(prefs.PreferenceKeys.PREFS_NAME, 0).edit()
				.putBoolean("capsEnable", true).commit();
		Host.Keyboard k = new Host.Keyboard();
		k.type("ab ");
		// After "ab ", -1 must show capitals, but only the next letter comes out capital (C, then
		// d). After -978903, every letter is capital (EF).
		k.key(-1);
		assertTrue(keys(k).startsWith("QWERTYUIOP"));
		k.type("cd");
		k.key(-978903);
		k.type("ef");
		assertEquals("ab CdEF", k.text());
	}

	@Test
	public void withoutAutoCapsShiftLocksUntilPressedAgain() {
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(prefs.PreferenceKeys.PREFS_NAME, 0).edit()
				.putBoolean("capsEnable", false).commit();
		Host.Keyboard k = new Host.Keyboard();
		// With capsEnable off, -1 keeps capitals for every letter until it is pressed again,
		// giving AB and then cd.
		k.key(-1);
		k.tap("ab");
		k.key(-1);
		k.tap("cd");
		// setKeyboardLay2Btn switches the page. After -1 there, the second code of the key
		// labelled VBN adds B.
		k.inputView.findViewById(R.id.setKeyboardLay2Btn).performClick();
		k.key(-1);
		k.tap("VBN", 1);
		assertEquals("ABcdB", k.text());
	}

	@Test
	public void anEmailFieldTypesLowerCaseUntilShift() {
		Host.Keyboard k = new Host.Keyboard(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, EditorInfo.IME_ACTION_DONE);
		// Every character, @ and . included, is pressed by its label, so the email layout must
		// show each of them. Letters stay lower case until -978903, after which x comes out as X.
		k.tap("tim@mail.com");
		k.key(-978903);
		k.tap("x");
		assertEquals("tim@mail.comX", k.text());
	}

	@Test
	public void withoutAutoCapsLetterPagesComeBackInLowerCase() {
		Host.Keyboard k = new Host.Keyboard();
		// -6003 then -2830 leave the letters and return to them, and the two page buttons then
		// switch away and back; the letters must still be lower case.
		k.key(-6003);
		k.key(-2830);
		k.tap("ok");
		k.inputView.findViewById(R.id.setKeyboardLay2Btn).performClick();
		k.inputView.findViewById(R.id.setKeyboardLay1Btn).performClick();
		assertTrue(keys(k).startsWith("qwertyuiop"));
		k.tap("x");
		assertEquals("okx", k.text());
	}

	@Test
	public void enterSendsTheEditorsAction() {
		Host.Keyboard k = new Host.Keyboard(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
		List<Integer> actions = new ArrayList<>();
		k.editor.setOnEditorActionListener((v, id, e) -> actions.add(id));
		// -4 must send the editor's IME action, here SEARCH, to the listener.
		k.key(-4);
		assertEquals(EditorInfo.IME_ACTION_SEARCH, (int) actions.get(0));
	}

	@Test
	public void numberAndSymbolPagesAndBackToLetters() {
		Host.Keyboard k = new Host.Keyboard();
		k.key(-6003);
		assertTrue(keys(k).contains("1234567890"));
		k.type("42");
		k.key(-1763);
		assertTrue(keys(k).startsWith("~`|"));
		// × is sent by its char code rather than found by label.
		k.key('×');
		k.key(-2830);
		assertTrue(keys(k).startsWith("qwertyuiop"));
		assertEquals("42×", k.text());
	}

	@Test
	public void closeButtonHidesTheKeyboard() {
		Host.Keyboard k = new Host.Keyboard(RecordingIme.class, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
		k.inputView.findViewById(R.id.closeImeButton).performClick();
		// Clicking close must request hiding exactly once.
		assertEquals(1, ((RecordingIme) k.ime).hides);
	}
}
