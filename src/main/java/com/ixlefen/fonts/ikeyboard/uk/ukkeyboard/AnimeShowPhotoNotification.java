/*
 * Short-lived started service that builds and posts one notification and stops itself within the
 * same onStartCommand call, so it never keeps running between alarms.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Started by the daily alarm: posts a reminder to set a photo as the keyboard background, which
 * opens AnimeChooseKeypadImageActivity, then stops.
 */
public class AnimeShowPhotoNotification extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// NEW_TASK is needed because the activity is launched from a notification, outside any
		// existing task.
		Intent open = new Intent(this, AnimeChooseKeypadImageActivity.class).putExtra("NotificationFlg", true)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification.Builder builder;
		// API 26 and up require a channel. Creating one that already exists with the same id does
		// not duplicate it, so every run may call this.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("photo", getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "photo");
		} else {
			builder = new Notification.Builder(this);
		}
		// Fixed id 1 makes a new reminder replace an unread earlier one instead of stacking.
		// UPDATE_CURRENT refreshes the extras of an existing pending intent with request code 0,
		// and FLAG_IMMUTABLE is required on recent API levels.
		manager.notify(1, builder.setSmallIcon(android.R.drawable.ic_menu_gallery)
				.setContentTitle(getString(R.string.app_name))
				.setContentText("Set a photo as your keyboard background")
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build());
		stopSelf();
		// NOT_STICKY: each run finishes its work at once, so the system does not restart the
		// service after killing it.
		return START_NOT_STICKY;
	}
}
