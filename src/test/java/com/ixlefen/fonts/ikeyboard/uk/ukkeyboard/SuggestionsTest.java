/*
 * Checks the suggestion strip above the keyboard: completions for a typed prefix, words that
 * follow a known word, a word found by a swipe, and a change of language. start() commits the
 * preferences and a fixed five-word dictionary, then builds and shows a keyboard. Each test drives
 * that keyboard through k and reads the strip's adapter through hints(). Lookups are asynchronous,
 * so tests wait with Host.await before asserting.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import prefs.PreferenceKeys;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
	Host.Keyboard k;
	AdapterView<?> strip;
	View v;

	/**
	 * With no arguments the saved language list is the JSON [].
	 */
	void start(String... languages) {
		Context c = RuntimeEnvironment.getApplication();
		c.getSharedPreferences(PreferenceKeys.PREFS_NAME, 0).edit().putBoolean("suggestionEnable", true)
				.putString("SelectedLanguages", new JSONArray(Arrays.asList(languages)).toString()).commit();
		AppSettings.dictionaryWords.clear();
		// A fixed list, so every test sees the same completions whatever earlier tests loaded into
		// the static set.
		AppSettings.dictionaryWords.addAll(Arrays.asList("hello", "help", "hero", "world", "word"));
		AppSettings.userWords.clear();
		Host.chooseKeyboard();
		k = new Host.Keyboard();
		// the system gives the window its token, then shows it: the views are attached and laid out
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(k.ime, "mWindow"), "setToken", ClassParameter.from(IBinder.class, new Binder()));
		k.ime.showWindow(true);
		ShadowLooper.idleMainLooper();
		v = k.ime.rootView;
		strip = v.findViewById(R.id.horizontalListView1);
	}

	ArrayList<Object> hints() {
		ArrayList<Object> list = new ArrayList<>();
		// Reads the adapter afresh at each step and returns an empty list while no adapter is set.
		for (int i = 0; strip.getAdapter() != null && i < strip.getAdapter().getCount(); i++)
			list.add(strip.getAdapter().getItem(i));
		return list;
	}

	void tap(String hint) {
		int i = hints().indexOf(hint);
		// A hint that is not shown gives -1 from indexOf and a null view from getChildAt.
		strip.performItemClick(strip.getChildAt(i), i, i);
		Host.Keyboard.settle();
	}

	@Test
	public void prefixShowsCompletionsAndATapReplacesTheWord() {
		start();
		k.type("hel");
		Host.await(() -> hints().size() > 2);
		// The typed prefix comes first, in quotes, followed by the matching words; hero and world
		// are left out.
		assertEquals(Arrays.asList("\"hel\"", "help", "hello"), hints());
		tap("hello");
		// The picked word replaces "hel", is capitalised as the first word and is followed by a
		// space.
		assertEquals("Hello ", k.text());
		k.type("wor");
		assertTrue(Host.await(() -> hints().equals(Arrays.asList("\"wor\"", "word", "world"))));
		tap("world");
		// After this pick the strip holds a single empty entry.
		assertEquals(Arrays.asList(""), hints());
		// Starts over with a fresh keyboard and cleared userWords for the unknown-word case.
		start();
		k.type("zq");
		assertTrue(Host.await(() -> hints().equals(Arrays.asList("zq", "Touch to add"))));
		tap("Touch to add");
		// "Touch to add" stores the unknown word in the user's list.
		assertEquals(Arrays.asList("zq"), AppSettings.userWords);
	}

	@Test
	public void aTapOnTheBlankStripWhileTheFirstLookupRunsKeepsTheWord() {
		start();
		ArrayList<Runnable> lookups = new ArrayList<>();
		// Lookups are held rather than run, so the tap below lands while the first lookup is still
		// pending.
		ShadowPausedAsyncTask.overrideExecutor(lookups::add);
		k.ime.onKey('h', new int[] {'h'});
		tap("");
		// Running the held lookups after the tap must neither change the typed h nor leave the
		// strip without completions.
		lookups.forEach(Runnable::run);
		ShadowLooper.idleMainLooper();
		assertEquals("h", k.text());
		assertTrue(hints().contains("help"));
	}

	@Test
	public void spaceAfterAKnownWordShowsTheWordsThatFollowIt() {
		start();
		// The pair counts load in the background; the count for "see you" reaching 6 shows the
		// load has finished.
		assertTrue(Host.await(() -> k.ime.dictionaryStore.getPairCount("see", "you") == 6));
		k.type("we see ");
		Host.await(() -> hints().size() > 1);
		// After "see" and a space the strip lists the words that follow see, with you first.
		assertEquals(Arrays.asList("you", "a"), hints());
		tap("you");
		assertEquals("we see you", k.text());
	}

	@Test
	public void swipeOverTheKeysOfAWordCommitsIt() {
		for (String word : new String[] {"word", "great", "play"})
			swipe(word);
	}

	void swipe(String word) {
		start();
		// The extra words share a first letter with great and play, so the path has to choose
		// between close candidates.
		AppSettings.dictionaryWords.addAll(Arrays.asList("great", "government", "play", "probably"));
		KeyboardView view = v.findViewById(R.id.keyboard);
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		long t = SystemClock.uptimeMillis();
		float[] from = centre(view, word.charAt(0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
		for (char c : word.substring(1).toCharArray()) {
			float[] to = centre(view, c);
			// Each segment gets 9 points, s = 0 to 8, so the first repeats the previous key's
			// centre; each event comes 100 ms after the one before.
			for (int s = 0; s <= 8; s++)
				view.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, MotionEvent.ACTION_MOVE,
						from[0] + (to[0] - from[0]) * s / 8, from[1] + (to[1] - from[1]) * s / 8, 0));
			from = to;
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, from[0], from[1], 0));
		// Waits until more than one character is in the editor before comparing the whole word.
		Host.await(() -> k.text().length() > 1);
		assertEquals(word, k.text());
		assertTrue(hints().contains(word));
	}

	static float[] centre(KeyboardView view, char letter) {
		// Labels are compared ignoring case, so a lower-case letter finds a key labelled in
		// capitals.
		for (Keyboard.Key key : view.getKeyboard().getKeys())
			if (key.label != null && key.label.toString().equalsIgnoreCase("" + letter))
				return new float[] {key.x + key.width / 2f, key.y + key.height / 2f};
		// Fails the test, naming the letter, when the shown layout has no key for it.
		throw new AssertionError(letter);
	}

	@Test
	public void tapInTheLanguageListSwitchesTheKeyboardAndItsWordList() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dictionaries");
		dir.mkdirs();
		try (FileWriter w = new FileWriter(new File(dir, "French.txt"))) {
			w.write("bonjour\nmerci\n");
		}
		// French.11 is second in the saved list, matching row 1 of the language list clicked
		// below.
		start("English.0", "French.11");
		v.findViewById(R.id.btnTheme).performClick();
		v.findViewById(R.id.btnLanguage).performClick();
		// Lets the language list create its rows before one is clicked.
		ShadowLooper.idleMainLooper();
		((ListView) v.findViewById(R.id.keyboardlang)).getChildAt(1).performClick();
		KeyboardView view = v.findViewById(R.id.keyboard);
		assertEquals("a", view.getKeyboard().getKeys().get(0).label.toString().toLowerCase());
		k.tap("ab");
		assertEquals("ab", k.text());
		// The French file replaces the whole dictionary, loaded in the background.
		assertTrue(Host.await(() -> AppSettings.dictionaryWords.equals(Arrays.asList("bonjour", "merci"))));
		assertEquals("French", RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceKeys.PREFS_NAME, 0)
				.getString("SelectLangName", ""));
	}
}
