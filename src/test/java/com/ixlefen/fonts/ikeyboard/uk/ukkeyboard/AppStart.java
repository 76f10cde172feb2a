/*
 * Boots the app end to end for a manual look. It starts a dictionary server on a free port and
 * points AppSettings at it, launches home, then builds the keyboard, types into it, and prints the
 * key labels and the editor text. print walks the view tree and save renders a view to a PNG; both
 * only report, and nothing is asserted.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the program in Robolectric as Android would. It starts the launcher activity that
 * the manifest names, and the input method service with its input view on an editor, with the
 * keyboard enabled and chosen, and the dictionary server stand-in on a free port; prints what each shows and saves a screenshot of each under target/.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Port 0 lets the server take any free port, and getPort tells which one it got.
		dictserver.DictionaryServer server = new dictserver.DictionaryServer(new File("stubs/dictserver/words"), 0);
		// This is set before the keyboard or home starts, so anything that reads dictionaryServer
		// afterwards gets this address.
		AppSettings.dictionaryServer = "http://127.0.0.1:" + server.getPort();
		System.out.println("Dictionary server stand-in at " + AppSettings.dictionaryServer);
		Host.chooseKeyboard();
		Activity home = HomeTest.launch().get();
		View screen = home.getWindow().getDecorView();
		System.out.println("Launcher activity " + home.getClass().getName() + " shows:");
		print(screen);
		android.util.DisplayMetrics size = home.getResources().getDisplayMetrics();
		// The home screenshot uses the full display size, since the decor view fills the window.
		save(screen, size.widthPixels, size.heightPixels, "home.png");

		Host.Keyboard keyboard = new Host.Keyboard();
		StringBuilder keys = new StringBuilder();
		for (Keyboard.Key key : ((android.inputmethodservice.KeyboardView) org.robolectric.util.ReflectionHelpers.getField(keyboard.ime, "keyboardView")).getKeyboard().getKeys())
			keys.append(key.label != null ? key.label : "[" + key.codes[0] + "]").append(' ');
		System.out.println("Input method " + keyboard.ime.getClass().getName() + " shows the keys: " + keys);
		keyboard.type("hello");
		System.out.println("Typing h e l l o puts in the editor: " + keyboard.text());
		// The keyboard image keeps the input view's current height; only the width is forced to
		// the display width.
		save(keyboard.inputView, size.widthPixels, keyboard.inputView.getHeight(), "keyboard.png");
		server.stop();
	}

	private static void print(View view) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// A view with text prints its text; otherwise it prints its content description, if it has
		// one, in brackets.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		else if (view.getContentDescription() != null)
			System.out.println("  [" + view.getContentDescription() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}

	private static void save(View view, int width, int height, String name) throws Exception {
		// Measuring and laying out with exact specs gives the view this size even if it was never
		// attached or laid out.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// White is painted first, so transparent areas come out white in the PNG.
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		// target/ must already exist, which the Maven build ensures; otherwise FileOutputStream
		// throws.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
