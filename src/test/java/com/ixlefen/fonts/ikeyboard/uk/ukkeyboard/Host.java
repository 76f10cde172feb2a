/*
 * Stands in for the Android system around the keyboard app in tests. chooseKeyboard registers
 * AnimeSimpleIME as the only, enabled and default input method. await lets the main looper run
 * while background work finishes. Keyboard builds the service bound to a real EditText, so tests
 * can press keys and read the text. Keyboard routes every AsyncTask through a counting executor,
 * and key() waits for that count to reach zero, so each press is fully processed before the next
 * one.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** What Android does around the app: the keyboard enabled and chosen, and the service bound to an editor. */
public class Host {
	/**
	 * Sets both the InputMethodManager shadow lists and the two Settings.Secure entries, so code
	 * that checks either the manager or the secure settings sees this keyboard as enabled and
	 * default. It replaces any earlier list and must run before the code under test reads them.
	 */
	public static void chooseKeyboard() {
		Context context = RuntimeEnvironment.getApplication();
		ComponentName ime = new ComponentName(context, AnimeSimpleIME.class);
		InputMethodInfo info = new InputMethodInfo(ime.getPackageName(), ime.getClassName(), "keyboard", null);
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		shadowOf(manager).setInputMethodInfoList(Collections.singletonList(info));
		shadowOf(manager).setEnabledInputMethodInfoList(Collections.singletonList(info));
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, ime.flattenToShortString());
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.flattenToShortString());
	}

	/** Runs the main looper until the condition holds (background tasks run on their own threads), 10 s at most. */
	public static boolean await(java.util.function.BooleanSupplier condition) {
		// Returns true as soon as the condition holds after an idle pass. Returns false after ten
		// seconds, or if the sleep is interrupted. The condition is checked after idling, so work
		// that background tasks posted to the main thread has run before each check. The 20 ms
		// sleep gives background threads time between passes.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** The service as the system starts it, with its input view shown on an editor. */
	public static class Keyboard {
		public final AnimeSimpleIME ime;
		public final EditText editor;
		/** The input view that the service shows (onStartInputView may build a new one). */
		public View inputView;

		public Keyboard(int inputType, int imeOptions) {
			this(AnimeSimpleIME.class, inputType, imeOptions);
		}

		/** The app's background tasks not yet ended, counted from the moment each is handed on, so that settle() sees every one. */
		private static AtomicInteger pending = new AtomicInteger();

		public Keyboard(Class<? extends AnimeSimpleIME> service, int inputType, int imeOptions) {
			AtomicInteger count = pending = new AtomicInteger();
			// Every AsyncTask goes through this executor. The count rises before the task is
			// queued on the real thread pool, so a task still waiting in the pool is already
			// counted. It falls in finally, so a task that throws still counts as ended. The
			// override is global until the next Keyboard replaces it.
			ShadowPausedAsyncTask.overrideExecutor(task -> {
				count.incrementAndGet();
				AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
					try {
						task.run();
					} finally {
						count.decrementAndGet();
					}
				});
			});
			// A plain resumed Activity hosts the editor, giving it a window and a context.
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			editor = new EditText(activity);
			editor.setInputType(inputType);
			editor.setImeOptions(imeOptions);
			activity.setContentView(editor);
			EditorInfo info = new EditorInfo();
			// The EditText fills the EditorInfo with its input type and IME options, and that same
			// info is passed to doStartInput and onStartInputView below.
			InputConnection connection = editor.onCreateInputConnection(info);
			ime = Robolectric.buildService(service).create().get();
			inputView = ime.onCreateInputView();
			ime.setInputView(inputView);
			// Calls the framework's hidden doStartInput, with restarting false, to bind the
			// connection and editor info as a fresh start. It comes before onStartInputView, as on
			// a device.
			ReflectionHelpers.callInstanceMethod(android.inputmethodservice.InputMethodService.class, ime, "doStartInput",
					ClassParameter.from(InputConnection.class, connection), ClassParameter.from(EditorInfo.class, info),
					ClassParameter.from(boolean.class, false));
			ime.onStartInputView(info, false);
			// Read again from the service's input frame because onStartInputView may have replaced
			// the view set above; child 0 is the view actually shown.
			inputView = ((android.view.ViewGroup) ReflectionHelpers.getField(ime, "mInputFrame")).getChildAt(0);
			int width = activity.getResources().getDisplayMetrics().widthPixels;
			// Measured at exactly the screen width and at most the screen height, then laid out
			// from the top-left corner, so keys and buttons get real sizes before the test touches
			// them.
			inputView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST));
			inputView.layout(0, 0, width, inputView.getMeasuredHeight());
			// Runs anything the start-up posted to the main thread before the test presses keys.
			ShadowLooper.idleMainLooper();
		}

		public Keyboard() {
			this(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
		}

		public String text() {
			return editor.getText().toString();
		}

		public void key(int code) {
			// Calls onPress, then onKey with the code as its only code, then onRelease, the
			// sequence for one tap, and finally settles.
			ime.onPress(code);
			ime.onKey(code, new int[] {code});
			ime.onRelease(code);
			settle();
		}

		/** The background lookups end before the next touch, as when a person types. */
		public static void settle() {
			// Waits for background tasks, then idles once more so the results they posted are
			// applied. A false from await is ignored: after ten seconds the test just carries on.
			await(() -> pending.get() == 0);
			ShadowLooper.idleMainLooper();
		}

		public void type(String letters) {
			for (char c : letters.toCharArray())
				key(c);
		}

		/** Presses the shown keys whose labels are these characters, in either case, as a finger would. */
		public void tap(String labels) {
			for (char c : labels.toCharArray())
				tap(String.valueOf(c), 0);
		}

		/** Presses the shown key with this label (in either case); taps picks the code that a multi-tap key sends after that many more taps. */
		public void tap(String label, int taps) {
			// Reads the private keyboardView field and scans the keys of the keyboard it currently
			// shows. The first key whose label matches, ignoring case, wins. codes[taps] throws
			// ArrayIndexOutOfBounds when the key has fewer codes. For example, tap("VBN", 1)
			// presses the key labelled VBN with its second code.
			for (android.inputmethodservice.Keyboard.Key each : ((KeyboardView) ReflectionHelpers.getField(ime, "keyboardView")).getKeyboard().getKeys())
				if (each.label != null && each.label.toString().equalsIgnoreCase(label)) {
					key(each.codes[taps]);
					return;
				}
			// Reached only when no shown key's label matches.
			throw new AssertionError("no key " + label);
		}
	}
}
