/*
 * Drives the customise screen and the crop screen as a user would, then checks what reached the
 * shared preferences file and that a freshly built keyboard from Host draws with those settings.
 * open starts the screen directly, openFromHome reaches it through home and its storage
 * permission, and pick and photo feed a gallery result into it.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import prefs.PreferenceKeys;
import torneza.kbd.color.DotsProgressBar;

@RunWith(RobolectricTestRunner.class)
public class CustomiseScreenTest {
	final Application app = RuntimeEnvironment.getApplication();

	final SharedPreferences prefs = app.getSharedPreferences(PreferenceKeys.PREFS_NAME, 0);

	AnimeChooseKeypadImageActivity open() {
		// AppSettings is loaded from the file first, so the screen starts from whatever the test
		// has written there.
		AppSettings.loadSettings(app);
		return Robolectric.buildActivity(AnimeChooseKeypadImageActivity.class,
				new Intent(app, AnimeChooseKeypadImageActivity.class).putExtra("NotificationFlg", false)).setup().get();
	}

	static <T extends View> T find(View v, Class<T> type) {
		// Searches depth-first, checking the view itself before its children, and returns the
		// first match or null.
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	static void tap(AdapterView<?> list, int position) {
		// The child at index position is that item only while the list is unscrolled; the id
		// passed is the position as well.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	static AnimeMyKeypadKeyboardView keyboardView() {
		// A new keyboard is built on each call, so it reads the settings as they are at that
		// moment.
		return new Host.Keyboard().inputView.findViewById(R.id.keyboard);
	}

	/** The customise screen as home opens it once storage is allowed. */
	static AnimeChooseKeypadImageActivity openFromHome() throws Exception {
		Host.chooseKeyboard();
		Activity home = HomeTest.launch().get();
		ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
		// Answers home's last permission request as granted, as the system would after the user
		// allows it.
		home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		home.findViewById(R.id.ImageLay_).performClick();
		// Home opens the customise screen for a result, so the intent is taken from that queue and
		// started with Robolectric.
		Intent opened = shadowOf(home).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(AnimeChooseKeypadImageActivity.class, opened).setup().get();
	}

	/** Picks this item from the gallery; returns the crop screen's intent that follows. */
	static Intent pick(AnimeChooseKeypadImageActivity screen, Uri picked) {
		screen.findViewById(R.id.btnChooseBg).performClick();
		// Item 1 of the chooser list is the one that leads to the gallery pick asserted below.
		tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), 1);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
		// The crop screen may start some time after the result returns, so Host.await polls until
		// a start with request code 7 appears; the one-element array lets the lambda hand that
		// start out.
		assertTrue(Host.await(() -> (crop[0] = shadowOf(screen).getNextStartedActivityForResult()) != null && crop[0].requestCode == 7));
		return crop[0].intent;
	}

	Uri photo() throws Exception {
		File photo = new File(app.getFilesDir(), "picked.jpg"); // what a gallery app hands back
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// An 800x600 JPEG gives the crop something real to decode.
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Uri.fromFile(photo);
	}

	@Test
	public void galleryPickFromHomeIsCroppedIntoTheKeyboardImage() throws Exception {
		AnimeChooseKeypadImageActivity screen = openFromHome();
		Intent crop = pick(screen, photo());
		Activity cropper = Robolectric.buildActivity(AnimeImageCropActivity.class, crop).setup().get();
		cropper.findViewById(R.id.save_btn).performClick();
		assertTrue(Host.await(cropper::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(app.getFilesDir() + "/keyboard_image.png");
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		// The saved image is the full display width by a third of the display height, using
		// integer division: a 320x470 display gives 320x156.
		assertEquals(dm.widthPixels + "x" + dm.heightPixels / 3, saved.getWidth() + "x" + saved.getHeight());
		assertTrue(prefs.getBoolean("isPhotoSet", false));
		// Saving also schedules an alarm and records a time under CurrentMiliSeconds.
		assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
		assertTrue(prefs.getLong("CurrentMiliSeconds", 0) > 0);
		DotsProgressBar dots = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DotsProgressBar.class);
		// The progress dots must have no tick pending, meaning they have stopped.
		assertFalse(ReflectionHelpers.<Handler>getField(dots, "handler").hasCallbacks(ReflectionHelpers.getField(dots, "tickRunnable")));
		// Handing the crop result back makes the screen show the saved image in iv_image.
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
		assertEquals(saved.getWidth(), ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_image)).getDrawable()).getBitmap().getWidth());
		View keyboard = new Host.Keyboard().inputView.findViewById(R.id.contents);
		// The keyboard's contents view uses the saved image as its background, so the heights
		// match.
		assertEquals(saved.getHeight(), ((BitmapDrawable) keyboard.getBackground()).getBitmap().getHeight());
	}

	@Test
	public void cropScreenOpenedInLandscapeGivesThePortraitAndLandscapeDefaults() {
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		int width = dm.widthPixels, height = dm.heightPixels;
		RuntimeEnvironment.setQualifiers("+land");
		// Setting both heights to -1 makes the crop screen fill in its defaults.
		AppSettings.portraitHeight = AppSettings.landscapeHeight = -1;
		Robolectric.buildActivity(AnimeImageCropActivity.class, new Intent(app, AnimeImageCropActivity.class).putExtra("flg", false)).setup();
		// Both defaults come from the portrait size taken before rotating: a 320x470 display gives
		// "156,160".
		assertEquals(height / 3 + "," + width / 2, AppSettings.portraitHeight + "," + AppSettings.landscapeHeight);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes files as Android does: a missing one gives no image
	public void galleryPickThatCannotBeReadDoesNotCropTheEarlierPhoto() throws Exception {
		AnimeChooseKeypadImageActivity screen = openFromHome();
		// Backing out of the first crop leaves an earlier readable photo in play before the
		// unreadable pick.
		Robolectric.buildActivity(AnimeImageCropActivity.class, pick(screen, photo())).setup().get().findViewById(R.id.BackButton).performClick();
		Intent crop = pick(screen, Uri.parse("content://media/external/images/media/7"));
		// Nothing lies behind this content Uri, so the crop screen finishes at once with the error
		// toast instead of cropping the earlier photo.
		assertTrue(Robolectric.buildActivity(AnimeImageCropActivity.class, crop).setup().get().isFinishing());
		assertEquals("Error crop image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void downloadedThemeWithoutItsImagesShowsTheBundledKeys() {
		// Points the downloaded theme at a folder that does not exist.
		prefs.edit().putBoolean("onlineThemeSelected", true).putString("themesPath", app.getFilesDir() + "/gone").commit();
		AnimeChooseKeypadImageActivity screen = open();
		// Three seconds of main-looper time let any delayed theme loading run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Clears the static flag that open() loaded from the file.
		AppSettings.onlineThemeSelected = false;
		// The key and the resize area still get backgrounds even though the theme's images are
		// missing.
		assertNotNull(screen.findViewById(R.id.buttonq).getBackground());
		assertNotNull(screen.findViewById(R.id.relativeChangeWight).getBackground());
	}

	@Test
	public void eachPaletteSwatchKeepsItsOwnColour() {
		AdapterView<?> list = open().findViewById(R.id.BgColorList);
		assertTrue(list.getChildCount() > 2);
		// Position 0 is skipped; every later swatch's first child must be drawn in the colour the
		// adapter holds for that position.
		for (int i = 1; i < list.getChildCount(); i++)
			assertEquals(list.getItemAtPosition(i),
					((GradientDrawable) ((ViewGroup) list.getChildAt(i)).getChildAt(0).getBackground()).getColor().getDefaultColor());
	}

	@Test
	public void pickedTextColourIsSavedAndDrawnByTheKeyboard() {
		AnimeChooseKeypadImageActivity screen = open();
		// Item 0 of the font colour list opens a picker with a text field for a hex colour.
		tap(screen.findViewById(R.id.FontColorList), 0);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		find(picker.getWindow().getDecorView(), EditText.class).setText("#FF336699");
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0xFF336699, prefs.getInt("textColorCode", 0));
		// A change flag is saved alongside the colour.
		assertTrue(prefs.getBoolean("isColorCodeChange", false));
		AppSettings.keyTextColor = 0; // the keyboard runs in its own process: it reads the file
		assertEquals(0xFF336699, keyboardView().labelPaint.getColor());
	}

	@Test
	public void transparencyBarSavesKeyTransAndTheTopBarFollows() {
		AnimeChooseKeypadImageActivity screen = open();
		SeekBar bar = screen.findViewById(R.id.setTranparentKeySeekBar);
		// Each case gives the progress and then the expected transparentTopbg: 200 and 30 both
		// give 255, while 100 gives 200. onStopTrackingTouch is called directly because
		// setProgress does not end a drag.
		for (int[] c : new int[][] {{200, 255}, {30, 255}, {100, 200}}) {
			bar.setProgress(c[0]);
			shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
			assertEquals(c[0], prefs.getInt("KeyTrans", 0));
			assertEquals(c[1], prefs.getInt("transparentTopbg", 0));
		}
		AppSettings.keyAlpha = 255;
		// keyAlpha is forced to 255, yet the pressed-key drawable has alpha 100, the last saved
		// KeyTrans, so the keyboard took the value from the file.
		assertEquals(100, new Host.Keyboard().ime.keyPressedDrawable.getAlpha());
	}

	@Test
	public void transparencyBarScrollsFullyIntoViewOnTheDefaultScreen() {
		SeekBar bar = open().findViewById(R.id.setTranparentKeySeekBar);
		// Passing true asks for the scroll to happen immediately; afterwards the whole bar must be
		// visible, with none of its height clipped.
		bar.requestRectangleOnScreen(new Rect(0, 0, bar.getWidth(), bar.getHeight()), true);
		Rect seen = new Rect();
		assertTrue(bar.getGlobalVisibleRect(seen));
		assertEquals(bar.getHeight(), seen.height());
	}

	@Test
	public void fontPickIsSavedAndTheKeyboardUsesIt() {
		AnimeChooseKeypadImageActivity screen = open();
		tap(screen.findViewById(R.id.FontList), 2);
		assertEquals(2, prefs.getInt("CurrFontStyle", 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// fontIndex is zeroed, so a non-null customTypeface shows the keyboard read font 2 from
		// the file.
		AppSettings.fontIndex = 0;
		assertNotNull(keyboardView().customTypeface);
	}

	@Test
	public void reminderOpensTheScreenAndBackGoesHome() {
		// Starting the reminder service posts a notification, and its content intent must open the
		// customise screen with NotificationFlg true.
		Robolectric.buildService(AnimeShowPhotoNotification.class).create().startCommand(0, 1);
		Intent open = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent)
				.getSavedIntent();
		assertTrue(open.getBooleanExtra("NotificationFlg", false));
		Activity screen = Robolectric.buildActivity(AnimeChooseKeypadImageActivity.class, open).setup().get();
		// Back on a screen opened from the reminder finishes it and starts home.
		screen.findViewById(R.id.btnBack).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(AnimeStartHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// An alarm is still pending at the end, so the reminder stays scheduled.
		assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
	}
}
