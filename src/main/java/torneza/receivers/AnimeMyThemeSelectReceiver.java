/*
 * Copies the theme choice from the broadcast's extras into AppSettings' static fields, then writes
 * the same four values to the shared preferences file.
 */
package torneza.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;

import prefs.PreferenceKeys;

/**
 * Takes the downloaded theme sent as "KEYBOARD_THEME_CHANGED" into the keyboard's state: the
 * keyboard then reads themesPath + "/theme" + onlineThemeNumber + "/".
 */
public class AnimeMyThemeSelectReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Missing extras fall back to false, null and 0, while a missing text colour keeps its
		// current value.
		AppSettings.onlineThemeSelected = intent.getBooleanExtra("isOnline", false);
		AppSettings.themesPath = intent.getStringExtra("onlineSelectedPackageName");
		AppSettings.onlineThemeNumber = intent.getIntExtra("onlineSelectedThemeNo", 0);
		AppSettings.keyTextColor = intent.getIntExtra("textColorCode", AppSettings.keyTextColor);
		// commit writes synchronously, so the values are on disk by the time onReceive returns,
		// and code that reloads from the file rather than the statics finds them under these keys.
		context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean("onlineThemeSelected", AppSettings.onlineThemeSelected)
				.putString("themesPath", AppSettings.themesPath)
				.putInt("onlineThemeNumber", AppSettings.onlineThemeNumber)
				.putInt("textColorCode", AppSettings.keyTextColor).commit();
	}
}
