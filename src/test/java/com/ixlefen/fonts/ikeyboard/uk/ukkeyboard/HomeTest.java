package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	static ActivityController<? extends Activity> launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)).setup();
	}

	/** Whether the activity started another for the given request code. */
	static boolean startedFor(Activity activity, int requestCode) {
		for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(activity).getNextStartedActivityForResult()) != null; )
			if (i.requestCode == requestCode)
				return true;
		return false;
	}

	@Test
	public void startWithTheKeyboardChosenShowsHomeAndFillsTheWordList() throws Exception {
		Host.chooseKeyboard();
		Activity home = launch().get();
		assertTrue(home instanceof AnimeStartHomeActivity);
		assertFalse(home.isFinishing());
		assertFalse(startedFor(home, 123));
		assertTrue(Host.await(() -> AppSettings.dictionaryLoaded && AppSettings.dictionaryWords.contains("keyboard")));
		assertTrue(Host.await(() -> new File(home.getFilesDir(), "dictionaries/English.txt").exists()));
	}
}
