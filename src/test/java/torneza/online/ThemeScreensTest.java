/*
 * Checks the theme list opened from the keyboard menu and the apply screens. Bundled themes must
 * write preferences and background images that a new keyboard then draws. A pack in
 * AppSettings.downloadedThemesDir must reach the keyboard's colours and key drawables. openList
 * writes a pack named sky, opens the list from the keyboard's menu and waits for its four cells;
 * marked reloads the list by pausing and resuming it and reports the selected cell. inBackground
 * holds the screens' AsyncTasks and runs them on a separate thread, so results can be checked
 * after the screen has drawn.
 */
package torneza.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.View;
import android.widget.GridView;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.*;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import prefs.PreferenceKeys;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest {
	Context app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = app.getSharedPreferences(PreferenceKeys.PREFS_NAME, 0);
	ActivityController<AnimeListThemeActivity> list;
	GridView grid;
	File pack;

	/**
	 * Writes a solid PNG. With ninePatch set, the top row and left column get black stretch
	 * markers strictly between a third and a half of the size, with transparent pixels elsewhere
	 * and no padding markers; for 30 by 20 the markers are x 11–14 and y 7–9.
	 */
	static void png(File f, int w, int h, int color, boolean ninePatch) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		if (ninePatch) {
			for (int x = 0; x < w; x++) b.setPixel(x, 0, x > w / 3 && x < w / 2 ? Color.BLACK : 0);
			for (int y = 1; y < h; y++) b.setPixel(0, y, y > h / 3 && y < h / 2 ? Color.BLACK : 0);
		}
		// Creates any missing folders, such as theme0/drawable-mdpi, first.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The input view the service shows (onStartInputView builds a new one). */
	static View shown(Host.Keyboard k) {
		return k.ime.getWindow().getWindow().getDecorView();
	}

	/** A pack "sky" in the downloads folder, then the list opened from the keyboard's menu. */
	void openList() throws Exception {
		Host.chooseKeyboard();
		View kb = shown(new Host.Keyboard());
		pack = new File(AppSettings.downloadedThemesDir, "sky");
		png(new File(pack, "sky.png"), 40, 20, Color.BLUE, false);
		png(new File(pack, "themethumb/t.png"), 40, 20, Color.BLUE, false);
		png(new File(pack, "theme0/colorcode.png"), 5, 5, 0xFF123456, false);
		png(new File(pack, "theme0/top_bg.png"), 77, 11, Color.GREEN, false);
		for (String n : new String[] {"key_unpresed", "key_presed", "popup_bg"})
			png(new File(pack, "theme0/drawable-mdpi/" + n + ".9.png"), 30, 20, Color.RED, true);
		kb.findViewById(R.id.btnTheme).performClick();
		kb.findViewById(R.id.customMenulay).findViewById(R.id.btnTheme).performClick();
		// The menu starts the list through the application, so the intent is taken from the
		// application rather than from an activity.
		Intent open = shadowOf((android.app.Application) app).getNextStartedActivity();
		assertTrue(open.getBooleanExtra("fromKbd", false));
		list = Robolectric.buildActivity(AnimeListThemeActivity.class, open).setup();
		grid = list.get().findViewById(R.id.gridView1);
		// Four cells in all; cell 3 is the sky pack, as tapCell(3) shows below.
		assertTrue(Host.await(() -> grid.getAdapter() != null && grid.getCount() == 4));
	}

	/** The one cell shown as selected after the list comes back to the front. */
	int marked() {
		// Going through pause and resume brings the list back to the front before it is read.
		list.pause().resume();
		// Waits until the grid is enabled again as well as filled.
		Host.await(() -> grid.getAdapter() != null && grid.getCount() == 4 && grid.isEnabled());
		int found = -1;
		for (int i = 0; i < 4; i++)
			if (grid.getAdapter().getView(i, null, grid).findViewById(R.id.checkbox).getVisibility() == View.VISIBLE) {
				// Fails if a second cell is marked; -1 is returned when none is.
				assertEquals(-1, found);
				found = i;
			}
		return found;
	}

	Intent tapCell(int i) {
		// A null view is enough, since the click reaches the grid's item listener by position.
		grid.performItemClick(null, i, i);
		return shadowOf(list.get()).getNextStartedActivity();
	}

	void applyBundled(int i, boolean landscapePhoto) throws Exception {
		openList();
		// Set before the tap so the apply screen sees whether a landscape photo exists.
		AppSettings.isLandscapePhotoSet = landscapePhoto;
		// Before any theme is applied, cell 0 is the marked one.
		assertEquals(0, marked());
		Intent open = tapCell(i);
		assertEquals(AnimeApplySingleThemeActivity.class.getName(), open.getComponent().getClassName());
		Robolectric.buildActivity(AnimeApplySingleThemeActivity.class, open).setup().get().findViewById(R.id.ApplyTheme).performClick();
	}

	@Test
	public void bundledThemeSavesItsPrefsAndBackgroundsAndTheKeyboardDrawsIt() throws Exception {
		applyBundled(2, false);
		assertEquals(2, prefs.getInt("tmpPos", -1));
		// 2kitty3 is the folder name the screen saves for cell 2.
		assertEquals("2kitty3", prefs.getString("folderName", ""));
		assertFalse(prefs.getBoolean("onlineThemeSelected", true));
		File portrait = new File(app.getFilesDir(), "keyboard_image.png");
		// Without a landscape photo, the landscape image is written as well as the portrait one.
		assertTrue(new File(app.getFilesDir(), "keyboard_image_land.png").exists());
		Host.Keyboard k = new Host.Keyboard();
		assertEquals(2, AppSettings.themePosition);
		BitmapDrawable bg = (BitmapDrawable) shown(k).findViewById(R.id.contents).getBackground();
		// The keyboard's background must match the saved portrait image pixel for pixel.
		assertTrue(bg.getBitmap().sameAs(BitmapFactory.decodeFile(portrait.getPath())));
		assertEquals(2, marked());
	}

	/** Starts a screen's step, lets the screen draw, then runs the tasks it began on a worker thread and their results. */
	static void inBackground(Runnable step) throws Exception {
		ArrayList<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		step.run();
		ShadowLooper.idleMainLooper();
		// The tasks run on a worker thread, and join waits for them before the second idle
		// delivers their results on the main looper.
		Thread worker = new Thread(() -> held.forEach(Runnable::run));
		worker.start();
		worker.join();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void twoReloadsInARowListEachThemeOnce() throws Exception {
		openList();
		// Both reloads start before either load runs, yet the grid must still show four cells and
		// no duplicates.
		inBackground(() -> list.pause().resume().pause().resume());
		assertEquals(4, grid.getCount());
	}

	@Test
	public void dictionaryLookupHidesItsLoadingOverlayAgain() throws Exception {
		AppSettings.appDirectory = app.getFilesDir().getPath();
		new File(AppSettings.appDirectory, "dictionaries").mkdirs();
		// A one-element array lets the lambda hand the view back out.
		View[] overlay = new View[1];
		inBackground(() -> overlay[0] = Robolectric.buildActivity(AnimeDictionaryLoadActivity.class).setup().get().findViewById(R.id.rl_load));
		assertEquals(View.GONE, overlay[0].getVisibility());
	}

	@Test
	public void withALandscapePhotoTheAlertAsksAndNoKeepsThePhoto() throws Exception {
		applyBundled(1, true);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(app.getString(R.string.Alert_string), shadowOf(d).getMessage().toString());
		// Nothing is written until the alert is answered.
		assertFalse(new File(app.getFilesDir(), "keyboard_image.png").exists());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The answer is handled in the background, hence the wait.
		assertTrue(Host.await(() -> new File(app.getFilesDir(), "keyboard_image.png").exists()));
		assertFalse(new File(app.getFilesDir(), "keyboard_image_land.png").exists());
		assertTrue(AppSettings.isLandscapePhotoSet);
	}

	@Test
	public void packReachesTheKeyboardThroughTheReceiver() throws Exception {
		openList();
		Intent open = tapCell(3);
		assertEquals(new File(pack, "sky.png").getPath(), open.getStringExtra("packName"));
		Robolectric.buildActivity(AnimeApplyDownloadedSingleThemeActivity.class, open).setup().get()
				.findViewById(R.id.ApplyTheme).performClick();
		// The setting arrives asynchronously, so the test waits for it before checking.
		Host.await(() -> AppSettings.onlineThemeSelected);
		assertEquals(pack.getPath(), AppSettings.themesPath);
		Host.Keyboard k = new Host.Keyboard();
		assertTrue(AppSettings.onlineThemeSelected);
		// 0xFF123456 is the colour of the colorcode.png written in openList.
		assertEquals(0xFF123456, AppSettings.keyTextColor);
		// 77 is the width of the top_bg.png written in openList.
		assertEquals(77, ((BitmapDrawable) shown(k).findViewById(R.id.llTopBg).getBackground()).getBitmap().getWidth());
		// The 30-pixel-wide key_unpresed.9.png loses its one-pixel marker border on each side: 30
		// − 2 = 28.
		assertEquals(28, ((Drawable) ReflectionHelpers.getField(k.ime, "keyNormalDrawable")).getIntrinsicWidth());
		assertEquals(3, marked());
	}
}
