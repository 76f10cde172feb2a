/*
 * Lets the user crop a saved photo and stores it as the keyboard background. onCreate finds the
 * temp photo file, sets the crop frame to 10:7 (portrait) or 10:4 (landscape) based on the "flg"
 * extra, and opens the preferences editor. The save button starts SaveImageTask, which scales the
 * crop to the screen size and writes it as a PNG in the app files directory. The task then updates
 * the AppSettings flags and preferences, deletes the chooser's temp file, and schedules the daily
 * notification alarm before closing with RESULT_OK. The task and the alarm both write through the
 * prefsEditor field, so onCreate must have run first.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import prefs.PreferenceKeys;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import dialogs.LoadingDialog;
import com.squareup.picasso.Picasso;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AnimeImageCropActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Filled in onCreate once the layout is set; onClick reads it, so a save cannot start before
	 * onCreate.
	 */
	CropImageView cropView;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Set in onCreate to the negation of the "flg" extra; it picks the crop ratio, the output
	 * size, the output file and the preference keys to update.
	 */
	boolean isPortrait = true;

	/**
	 * Called by SaveImageTask.onPostExecute after a save, so each save re-arms the daily alarm.
	 */
	static void scheduleDailyAlarm(AnimeImageCropActivity instance) {
		instance.setDailyAlarm();
	}

	/**
	 * Points a repeating RTC_WAKEUP alarm at the AnimeShowPhotoNotification service. It keeps the
	 * date of now plus alarmOffsetMillis and overwrites the hour and minute with values from
	 * AppSettings.
	 */
	private void setDailyAlarm() {

		Intent notificationIntent = new Intent(getApplicationContext(),
				AnimeShowPhotoNotification.class);

		PendingIntent pendingIntent = PendingIntent.getService(
				getApplicationContext(), 0, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Cancelling by an equal PendingIntent removes any alarm set by an earlier save, so saving
		// several times still leaves one repeating alarm.
		alarmManager.cancel(pendingIntent);

		Calendar c = Calendar.getInstance();
		// Only the date part of this moment survives; the hour and minute fields are overwritten
		// below.
		c.setTimeInMillis(System.currentTimeMillis() + AppSettings.alarmOffsetMillis);

		// Records when the alarm was set; commit writes synchronously before the alarm is
		// registered.
		prefsEditor.putLong("CurrentMiliSeconds",
				System.currentTimeMillis());
		prefsEditor.commit();

		c.set(Calendar.HOUR_OF_DAY, AppSettings.alarmHour);
		c.set(Calendar.MINUTE, AppSettings.alarmStartMinute);
		c.set(Calendar.MINUTE, AppSettings.alarmMinute);

		// The first trigger is c's time, and it then repeats every INTERVAL_DAY.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pendingIntent);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.save_btn) {
			// With the fixed aspect ratio, the cropped bitmap has the frame's proportions, e.g.
			// 10:7 in portrait.
			Bitmap croppedimage = cropView.getCroppedImage();
			SaveImageTask mSaveImageTask = new SaveImageTask(croppedimage);
			// With useThreadPool the save runs on the thread pool; otherwise execute() uses the
			// platform default executor.
			if (AppSettings.useThreadPool)
				mSaveImageTask
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				mSaveImageTask.execute();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while this screen is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_image_crop_green);
		// One editor is kept for the life of the activity and shared by SaveImageTask and
		// setDailyAlarm.
		prefsEditor = getSharedPreferences(PreferenceKeys.PREFS_NAME,
				MODE_PRIVATE).edit();

		// These default-display metrics are used only for the default heights; the screen size
		// saved in AppSettings comes from the resources' metrics.
		Display display = ((WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		AppSettings.screenWidth = dm.widthPixels;
		AppSettings.screenHeight = dm.heightPixels;

		// These are defaults for heights still at -1. Portrait gets a third of the height and
		// landscape half the width, e.g. 1080×1920 gives 640 and 540 whichever way it is held.
		int defaultPortraitHeight = Math.max(outMetrics.heightPixels, outMetrics.widthPixels) / 3;
		int defaultLandscapeHeight = Math.min(outMetrics.heightPixels, outMetrics.widthPixels) / 2;

		// A value of -1 means no height has been set yet; existing values are kept.
		if (AppSettings.portraitHeight == -1) {
			AppSettings.portraitHeight = defaultPortraitHeight;
		}
		if (AppSettings.landscapeHeight == -1) {
			AppSettings.landscapeHeight = defaultLandscapeHeight;
		}

		// Picks the photo source in this order: the home activity's file, then the chooser's file,
		// then temp_photo.jpeg on mounted external storage, else in the app files directory.
		if (AnimeStartHomeActivity.tempPhotoFile == null) {
			if (AnimeChooseKeypadImageActivity.tempPhotoFile != null) {
				AnimeStartHomeActivity.tempPhotoFile = AnimeChooseKeypadImageActivity.tempPhotoFile;
			} else {
				final boolean isSDPresent = Environment.MEDIA_MOUNTED
						.equals(Environment.getExternalStorageState());

				if (isSDPresent) {
					AnimeStartHomeActivity.tempPhotoFile = new File(
							Environment.getExternalStorageDirectory(),
							"temp_photo.jpeg");
				} else {
					AnimeStartHomeActivity.tempPhotoFile = new File(
							getFilesDir(), "temp_photo.jpeg");
				}
			}
		}

		// decodeFile gives null when the file is missing or cannot be decoded; the check further
		// down handles that case.
		Bitmap bitmap = BitmapFactory
				.decodeFile(AnimeStartHomeActivity.tempPhotoFile
						.getAbsolutePath());
		findViewById(R.id.BackButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		Bundle b = getIntent().getExtras();

		// The "flg" extra being true means landscape.
		isPortrait = !b.getBoolean("flg");

		cropView = (CropImageView) findViewById(R.id.imageView1);
		// A fixed ratio keeps the frame at 10:7 or 10:4, e.g. a 1000 px wide crop is 700 or 400 px
		// tall.
		cropView.setFixedAspectRatio(true);

		if (isPortrait) {
			cropView.setAspectRatio(10, 7);
		} else {
			cropView.setAspectRatio(10, 4);
		}

		if (bitmap != null) {

			cropView.setImageBitmap(bitmap);

		} else {
			// Without a decodable photo there is nothing to crop, so the screen shows an error and
			// closes.
			Toast.makeText(getApplicationContext(), "Error crop image",
					Toast.LENGTH_LONG).show();
			finish();
		}
		findViewById(R.id.save_btn).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Only asks the VM to collect garbage; it does not force it.
		System.gc();
		super.onDestroy();
	}

	/**
	 * Saves the crop off the UI thread. onPreExecute shows a dialog that cannot be cancelled,
	 * doInBackground scales and writes the PNG, and onPostExecute updates the settings, dismisses
	 * the dialog and leaves the screen.
	 */
	class SaveImageTask extends AsyncTask<Void, Void, Void> {
		LoadingDialog progressDialog;
		Bitmap bitmap;

		public SaveImageTask(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Reads the screen size again at save time, so it matches the current orientation.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			AppSettings.screenWidth = dm.widthPixels;
			AppSettings.screenHeight = dm.heightPixels;

			File portraitFile = new File(
					getFilesDir().getAbsolutePath() + "/keyboard_image.png");
			File landscapeFile = new File(getFilesDir()
					.getAbsolutePath() + "/keyboard_image_land.png");

			try {
				// Portrait is saved screenWidth wide by portraitHeight tall, e.g. 1080×640 on a
				// 1080×1920 screen using the default height.
				if (isPortrait) {
					try {
						// Scaling uses no filtering. If it throws, the unscaled crop is written
						// instead.
						bitmap = Bitmap.createScaledBitmap(bitmap,
								AppSettings.screenWidth, AppSettings.portraitHeight,
								false);
					} catch (Exception e) {
					}

					// Overwrites any earlier portrait image; try-with-resources closes the stream
					// even when compress fails.
					try (FileOutputStream out = new FileOutputStream(portraitFile)) {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
				} else {

					try {
						// Landscape output is screenHeight wide by landscapeHeight tall.
						bitmap = Bitmap.createScaledBitmap(bitmap,
								AppSettings.screenHeight,
								AppSettings.landscapeHeight,
								false);
					} catch (Exception e) {
					}

					// Overwrites any earlier landscape image.
					try (FileOutputStream out = new FileOutputStream(landscapeFile)) {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
				}

				// Drops Picasso's cached copy of the portrait file so the next load reads the new
				// file from disk.
				Picasso.with(getApplicationContext()).invalidate(
						portraitFile);
			} catch (IOException e) {
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			// Removes the chooser's temporary photo now that the crop has been saved.
			if (AnimeChooseKeypadImageActivity.tempPhotoFile != null
					&& AnimeChooseKeypadImageActivity.tempPhotoFile.exists())
				AnimeChooseKeypadImageActivity.tempPhotoFile.delete();

			// Marks the image for this orientation as set and turns off its colour-background
			// flag, so the image is used instead of a colour.
			if (isPortrait) {
				AppSettings.isPhotoSet = true;
				prefsEditor.putBoolean("isPhotoSet",
						true);
				AppSettings.portraitColorBackground = false;
				prefsEditor
						.putBoolean(
								"ispotraitbgcolorchange",false);
			} else {
				AppSettings.isLandscapePhotoSet = true;
				prefsEditor.putBoolean(
						"isLandScapePhotoSet", true);
				AppSettings.landscapeColorBackground = false;
				prefsEditor
						.putBoolean(
								"islandscapebgcolorchange",
								false);
			}
			// apply writes asynchronously; commit blocks until the write finishes.
			if (AppSettings.useApply)
				prefsEditor.apply();
			else
				prefsEditor.commit();

			// progressDialog was created in onPreExecute, which always runs before this method.
			progressDialog.dismiss();
			scheduleDailyAlarm(AnimeImageCropActivity.this);
			// The result is set before onBackPressed finishes the activity, so the caller receives
			// RESULT_OK.
			setResult(Activity.RESULT_OK);
			onBackPressed();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new LoadingDialog(
					AnimeImageCropActivity.this, "Saving...",
					getResources().getColor(R.color.top_bg));
			progressDialog.setCancelable(false);
			progressDialog.show();
			super.onPreExecute();
		}
	}
}
