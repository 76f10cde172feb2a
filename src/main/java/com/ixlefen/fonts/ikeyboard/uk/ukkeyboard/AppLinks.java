/*
 * Builds store URIs, one from the package name for the app's own page and one using the app's name
 * string as the publisher search query. It then fires a VIEW intent for the URI.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Store pages, opened by intent. Callers pass the application context, so each intent starts a
 * new task.
 */
public class AppLinks {
	public static void rateApp(Context context) {
		open(context, "market://details?id=" + context.getPackageName());
	}

	public static void moreApps(Context context) {
		open(context, "market://search?q=pub:" + context.getString(R.string.app_name));
	}

	private static void open(Context context, String uri) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
