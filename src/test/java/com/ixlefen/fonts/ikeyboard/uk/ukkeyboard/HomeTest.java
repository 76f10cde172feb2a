/*
 * Drives the app's launcher entry, the setup hand-off, the home buttons, the back dialog, the boot
 * receiver and the foreground watcher under Robolectric, and checks which screen each path opens.
 * Tests that need the keyboard enabled and chosen call Host.chooseKeyboard first. launch()
 * resolves the launcher activity from the package manager instead of naming it, so the manifest
 * decides what starts. Started activities are read from queues on the shadows. Reading pops them,
 * so each test drains or inspects them in the order they were queued.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import java.io.File;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Queries the launcher intent, limited to this package, and takes the first match; get(0)
	 * throws when no launcher is declared. The resolved class is loaded by name and built with
	 * setup(), which runs create, start and resume, so the controller holds a resumed activity.
	 */
	static ActivityController<? extends Activity> launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)).setup();
	}

	/** Whether the activity started another for the given request code. */
	static boolean startedFor(Activity activity, int requestCode) {
		// Pops started-for-result intents until one carries requestCode or the queue is empty.
		// Intents popped before a match are gone for later checks.
		for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(activity).getNextStartedActivityForResult()) != null; )
			if (i.requestCode == requestCode)
				return true;
		return false;
	}

	@Test
	public void startWithTheKeyboardChosenShowsHomeAndFillsTheWordList() throws Exception {
		// a new process: nothing loaded yet
		AppSettings.dictionaryLoaded = false;
		// Both are static fields, which can keep values from an earlier test in the same class
		// loader; without the reset, a list loaded before would satisfy the wait below at once.
		AppSettings.dictionaryWords.clear();
		Host.chooseKeyboard();
		Activity home = launch().get();
		assertTrue(home instanceof AnimeStartHomeActivity);
		assertFalse(home.isFinishing());
		// Request code 123 is the one the next test finds on the setup screen's intent; with the
		// keyboard already chosen, home must not start it.
		assertFalse(startedFor(home, 123));
		// Loading happens off the main thread, so Host.await keeps idling the main looper and
		// polling for up to ten seconds. The word "keyboard" shows the list was actually filled,
		// not only flagged.
		assertTrue(Host.await(() -> AppSettings.dictionaryLoaded && AppSettings.dictionaryWords.contains("keyboard")));
		assertTrue(Host.await(() -> new File(home.getFilesDir(), "dictionaries/English.txt").exists()));
	}

	@Test
	public void failedDictionaryCopySaysSo() throws Exception {
		// storage that takes no dictionaries folder
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dictionaries");
		dir.getParentFile().mkdirs();
		dir.createNewFile();
		Host.chooseKeyboard();
		launch();
		assertTrue(Host.await(() -> "Failed to copy english dictionary".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void startWithoutTheKeyboardOpensSetupWhoseOkKeepsHome() throws Exception {
		// No Host.chooseKeyboard here, so home is expected to start the setup screen for result
		// with request code 123.
		ActivityController<? extends Activity> controller = launch();
		Activity home = controller.get();
		Intent setup = null;
		// Pops the whole for-result queue and keeps the intent of the last entry with code 123.
		for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(home).getNextStartedActivityForResult()) != null; )
			if (i.requestCode == 123)
				setup = i.intent;
		assertEquals(AnimeSetKeypadKeyBoardActivity.class.getName(), setup.getComponent().getClassName());
		// the user enables and chooses the keyboard on the setup screen, which then answers OK
		Host.chooseKeyboard();
		Activity screen = Robolectric.buildActivity(AnimeSetKeypadKeyBoardActivity.class, setup).setup().get();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The setup screen's answer is handed to home explicitly through its shadow.
		shadowOf(home).receiveResult(setup, Activity.RESULT_OK, null);
		assertFalse(home.isFinishing());
		// leaving setup without it closes home
		shadowOf(home).receiveResult(setup, Activity.RESULT_CANCELED, null);
		// A cancelled result, as when the user backs out of setup, must finish home.
		assertTrue(home.isFinishing());
	}

	@Test
	public void homeButtonsOpenTheirScreens() throws Exception {
		Host.chooseKeyboard();
		Activity home = launch().get();
		// buttons and screens are parallel arrays: a click on buttons[i] must start screens[i].
		int[] buttons = {R.id.ThemeLay_, R.id.ImageLay_, R.id.LangLay_, R.id.FontLay_, R.id.DictionaryLay_, R.id.SettingLay_};
		Class<?>[] screens = {torneza.online.AnimeListThemeActivity.class, AnimeChooseKeypadImageActivity.class,
				AnimeLangLoadActivity.class, AnimeFontLoadActivity.class, torneza.Dictionary.DictionaryLoad.class,
				AnimeKeyboardSettingActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			// Empties the started-activity queue, so the intent read after the click is the one
			// the click caused.
			while (shadowOf(home).getNextStartedActivity() != null) { }
			home.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Each target screen is also created and resumed with the intent home built, so the
			// test fails if one of them throws on start.
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
		}
		home.findViewById(R.id.btnkeyboardSetting).performClick();
		// The settings button shows a PopupWindow. The latest one recorded on the application
		// shadow is used, and the started activity is read from the application's queue.
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.llprivacy).performClick();
		assertEquals(AnimeKittyPrivacyPolicyActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.btnkeyboardSetting).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llSetting).performClick();
		// llSetting is expected to open a chooser, so only the action is checked, not a component.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	@Test
	public void backAsksAndYesExits() throws Exception {
		Host.chooseKeyboard();
		Activity home = launch().get();
		// Back is expected to show a confirmation dialog instead of finishing, and its yess view
		// must finish home.
		home.onBackPressed();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.yess).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void bootOpensHomeThroughTheBootEntry() {
		// The receiver is called directly with a boot-completed intent. It must start the boot
		// entry activity, which in turn must start home.
		new AnimeMyKeypadReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent boot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AnimeStartBootKeypadActivity.class.getName(), boot.getComponent().getClassName());
		Activity entry = Robolectric.buildActivity(AnimeStartBootKeypadActivity.class, boot).setup().get();
		assertEquals(AnimeStartHomeActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void setupWatcherOpensHomeOnlyOnceTheSettingsAppIsInFront() {
		Host.chooseKeyboard();
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The process list is emptied and the task list is set by hand, so the test fully fixes
		// what the watcher can see. With another package on top, the first run must start nothing.
		shadowOf(manager).setProcesses(Collections.emptyList());
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
		shadowOf(manager).setTasks(Collections.singletonList(top));
		new ForegroundAppWatcher(app, true).run();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Changes the same RunningTaskInfo already handed to the shadow. The second run then sees
		// the settings app on top and must start home.
		top.topActivity = new ComponentName("com.android.settings", "com.android.settings.Settings");
		new ForegroundAppWatcher(app, true).run();
		assertEquals(AnimeStartHomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
