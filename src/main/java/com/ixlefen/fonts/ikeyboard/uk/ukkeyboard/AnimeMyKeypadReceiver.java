/*
 * Broadcast receiver that opens AnimeStartBootKeypadActivity with the "boot" extra set to true and
 * then runs AnimeStartHomeActivity's image-loader setup with the receiving context.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AnimeMyKeypadReceiver extends BroadcastReceiver {
	Context context;

	@Override
	public void onReceive(Context context,Intent intent) {
		this.context=context;
		Intent myIntent = new Intent(this.context, AnimeStartBootKeypadActivity.class);
		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.putExtra("boot", true);
		context.startActivity(myIntent);
		initImageLoader(this.context);
	}
	@SuppressWarnings("deprecation")
	public static void initImageLoader(Context context) {
		AnimeStartHomeActivity.initImageLoader(context);
	}
}
