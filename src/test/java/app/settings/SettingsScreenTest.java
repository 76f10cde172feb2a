/*
 * Drives the four tabs of the settings activity with real clicks and touches, then reloads
 * AppSettings from the shared file to check what each control saved; it also follows the privacy
 * page and the back button. Settings are read back through loadSettings rather than from the
 * activity, so the checks see only what reached storage.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import prefs.PreferenceKeys;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	Context app = RuntimeEnvironment.getApplication();
	AnimeKeyboardSettingActivity a;

	@Before
	public void open() {
		// Clearing the file and then reloading leaves no value from another test in the file or in
		// AppSettings' static fields.
		app.getSharedPreferences(PreferenceKeys.PREFS_NAME, 0).edit().clear().commit();
		AppSettings.loadSettings(app);
		a = Robolectric.buildActivity(AnimeKeyboardSettingActivity.class,
				new Intent(app, AnimeKeyboardSettingActivity.class).putExtra("backflg", true)).setup().get();
	}

	/** Clicks tab i as a user does and returns the view with the given id on the page it shows. */
	<T extends View> T on(int tab, int id) {
		ViewGroup host = a.findViewById(R.id.tabHost);
		// The tab host must hold exactly four tab views; the tests use 0 to 3 for the general,
		// display, font and sound pages.
		assertEquals(4, host.getChildCount());
		host.getChildAt(tab).performClick();
		// The page switch can post work to the main looper, and idling it lets the page's views
		// exist before the lookup.
		ShadowLooper.idleMainLooper();
		return a.findViewById(id);
	}

	/** A tap at a fraction of the slider's width, which moves it and ends the drag. */
	static void tap(SeekBar s, float f) {
		// x lies on the track between the paddings. With width 200 and paddings of 10, f = 0.5
		// gives 10 + 0.5 * 180 = 100; f = 0 and f = 1 hit the two ends, giving the minimum and the
		// maximum.
		float x = s.getPaddingLeft() + f * (s.getWidth() - s.getPaddingLeft() - s.getPaddingRight());
		long t = SystemClock.uptimeMillis();
		s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		// The up comes 50 ms after the down at the same point, which completes a tap rather than
		// leaving the bar in mid-drag.
		s.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
	}

	@Test
	public void generalTabSavesCapsPreviewVibrationAndSuggestions() {
		// Starting from a cleared file, each box is clicked once, and all four must read true
		// afterwards.
		for (int id : new int[] {R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox5})
			on(0, id).performClick();
		AppSettings.loadSettings(app);
		assertTrue(AppSettings.autoCapitalize && AppSettings.popupPreviewEnabled && AppSettings.vibrationEnabled
				&& AppSettings.suggestionsEnabled);
	}

	@Test
	public void displayTabSavesHeightsTextSizeAndEmojiStyle() {
		tap(on(1, R.id.seekBarHeight), 1);
		tap(a.findViewById(R.id.seekBarLandHeight), 0);
		tap(a.findViewById(R.id.seekBarTextSize), 1);
		a.findViewById(R.id.changeEmoji).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textView1).performClick();
		AppSettings.loadSettings(app);
		float d = app.getResources().getDisplayMetrics().density;
		// The maximum portrait height is a third of the screen height plus 160 dp, and the minimum
		// landscape height is half the screen width minus 20 dp. At density 1 on an 800-pixel-high
		// screen, the first is 266 + 160 = 426.
		assertEquals(AppSettings.screenHeight / 3 + Math.round(160 * d), AppSettings.portraitHeight);
		assertEquals(AppSettings.screenWidth / 2 - Math.round(20 * d), AppSettings.landscapeHeight);
		// The text-size bar at its maximum saves 19.
		assertEquals(19, AppSettings.hintTextSize);
		assertTrue(AppSettings.isAndroidEmoji);
	}

	@Test
	public void displayTabOpenedInLandscapeSavesThePortraitAndLandscapeHeights() {
		// The sizes are taken before rotating, because the expected heights are built from the
		// portrait screen size, whatever orientation the screen opens in.
		int width = AppSettings.screenWidth, height = AppSettings.screenHeight;
		RuntimeEnvironment.setQualifiers("+land");
		a = Robolectric.buildActivity(AnimeKeyboardSettingActivity.class).setup().get();
		tap(on(1, R.id.seekBarHeight), 1);
		tap(a.findViewById(R.id.seekBarLandHeight), 0);
		AppSettings.loadSettings(app);
		float d = app.getResources().getDisplayMetrics().density;
		assertEquals(height / 3 + Math.round(160 * d), AppSettings.portraitHeight);
		assertEquals(width / 2 - Math.round(20 * d), AppSettings.landscapeHeight);
	}

	/** Taps swatch n of the colour picker the button opens and presses ok; returns its colour. */
	int pick(View button, int n) {
		button.performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's custom view holds the swatch rows in its first child. n indexes the first
		// row, so it must fall within that row.
		ViewGroup rows = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
		View swatch = ((ViewGroup) rows.getChildAt(0)).getChildAt(n);
		swatch.performClick();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The colour is read from the tapped swatch's own background, so the test compares against
		// what the user saw.
		return ((ColorDrawable) swatch.getBackground()).getColor();
	}

	@Test
	public void fontTabColoursTheKeyboardsKeysAndPreview() {
		int text = pick(on(2, R.id.textColorBtn), 3), hint = pick(a.findViewById(R.id.ChngePreviewColorBtn), 7);
		ShadowLooper.idleMainLooper();
		assertEquals(text, ((android.graphics.drawable.GradientDrawable) a.findViewById(R.id.textColorview).getBackground()).getColor().getDefaultColor());
		assertEquals(hint, ((android.graphics.drawable.GradientDrawable) a.findViewById(R.id.previewColorview).getBackground()).getColor().getDefaultColor());
		// Zeroing the statics first means the keyboard built next must get both colours from
		// storage, not from values left in memory.
		AppSettings.keyTextColor = AppSettings.hintTextColor = 0;
		Host.chooseKeyboard();
		Object view = ReflectionHelpers.getField(new Host.Keyboard().ime, "keyboardView");
		assertEquals(text, (int) ReflectionHelpers.getField(view, "textColor"));
		assertEquals(hint, AppSettings.hintTextColor);
	}

	@Test
	public void soundTabSavesSwitchAndVolume() {
		on(3, R.id.checkBox4).performClick();
		// Halfway along the bar gives a volume of 0.5.
		tap(a.findViewById(R.id.seekBar1), 0.5f);
		AppSettings.loadSettings(app);
		assertTrue(AppSettings.soundEnabled);
		assertEquals(0.5f, AppSettings.soundVolume, 0.001);
	}

	@Test
	public void popupOpensThePrivacyPageAndBackReturnsHome() throws Exception {
		a.findViewById(R.id.btnkeyboardSetting).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llprivacy).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(AnimeKittyPrivacyPolicyActivity.class.getName(), i.getComponent().getClassName());
		AnimeKittyPrivacyPolicyActivity p = Robolectric.buildActivity(AnimeKittyPrivacyPolicyActivity.class, i).setup().get();
		// Opening the asset throws if Privacypolicy.html is missing, so the test fails before the
		// URL check.
		p.getAssets().open("Privacypolicy.html").close();
		assertEquals("file:///android_asset/Privacypolicy.html", shadowOf((WebView) p.findViewById(R.id.webView1)).getLastLoadedUrl());
		p.findViewById(R.id.fback).performClick();
		assertTrue(p.isFinishing());
		a.findViewById(R.id.btnBack).performClick();
		// The back button starts the home activity and finishes the settings screen.
		assertEquals(AnimeStartHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
