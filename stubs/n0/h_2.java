/** Stand-in for WorkManager's Logger (obfuscated h_2): f is tagWithPrefix, c() gives the logger, a logs at debug level. */
package n0;

import android.util.Log;

public class h_2 {
	private static final h_2 LOGGER = new h_2();

	public static String f(String tag) {
		return "WM-" + tag;
	}

	public static h_2 c() {
		return LOGGER;
	}

	public void a(String tag, String message) {
		Log.d(tag, message);
	}
}
