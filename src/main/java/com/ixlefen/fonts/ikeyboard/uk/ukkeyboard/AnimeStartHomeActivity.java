/*
 * Start screen for an input-method app. On creation it picks storage directories, asks for runtime
 * and usage-access permissions, and writes first-run defaults to shared preferences. It then
 * starts background tasks that copy a bundled English word list to internal storage and fill the
 * shared AppSettings.dictionaryWords list from that list, from contacts and from the user
 * dictionary. If the input method is not both enabled and default, it opens a setup activity and
 * finishes when that returns anything but RESULT_OK. Most state lives in AppSettings static fields
 * and one preferences editor that onCreate creates before any method writes through it.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.ads.AdPreferences;
import app.ads.NativeAdManager;
import dictionary.DictionaryLoadTask;
import torneza.Dictionary.DictionaryLoad;
import torneza.online.AnimeListThemeActivity;
import prefs.PreferenceKeys;

public class AnimeStartHomeActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Request code for the keypad setup activity; onActivityResult compares against it to decide
	 * whether to finish this screen.
	 */
	private int keypadRequestCode = 123;
	ImageView themeButton,imageLayButton,langLayButton,fontLayButton,dictionaryLayButton,settingLayButton;
	ImageView keyboardSettingButton;
	/**
	 * Static, so other classes can reach it; onCreate points it at external storage when media is
	 * mounted, otherwise at the internal files directory.
	 */
	public static File tempPhotoFile;
	/**
	 * LoadDictionaryTask checks whether this file exists and applies portrait theme 0 when it does
	 * not.
	 */
	File keyboardImageFile;
	/**
	 * One editor shared by onCreate, onRequestPermissionsResult and saveEmojiSupport; values put
	 * through it are stored only once apply or commit runs.
	 */
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;
	PopupWindow popupWindow;
	int permissionRequestCode = 2122;
	/**
	 * Stays null until setupBackDialog runs, which showBackDialog checks before showing it.
	 */
	Dialog backDialog = null;
	FrameLayout nativeAdContainer;
	private NativeAdManager adHelper;
/**
 * Filled in onCreate from the two static checks below and used to decide whether to open the setup
 * activity.
 */
boolean isKeyboardEnabled,isDefaultKeyboard;
	private void requestStoragePermissions() {
        // Only READ_EXTERNAL_STORAGE is checked, so once it is granted none of the four
        // permissions are requested again from here.
        if (checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
             requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.RECORD_AUDIO
            }, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Only the first result, READ_EXTERNAL_STORAGE in the request order, decides the
            // stored flag; the results for the other three permissions are not read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppSettings.permissionGranted = true;
                prefsEditor.putBoolean("isPermissionGranted", true);
                // useThreadPool is true on API 11 and above; apply writes asynchronously, while
                // commit blocks until the write finishes.
                if (AppSettings.useThreadPool) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }
            } else {
                AppSettings.permissionGranted = false;
                prefsEditor.putBoolean("isPermissionGranted", false);
                if (AppSettings.useThreadPool) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }
            }
        }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the display on while this screen has a window.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_start_home_layout_green);
		new AdPreferences();
		initImageLoader(getApplicationContext());
		
		final String fontPath = "myriad_pro_regular.ttf";
		Typeface textFont = Typeface.createFromAsset(this.getAssets(), fontPath);
		
		// This flag chooses executeOnExecutor over execute and apply over commit throughout the
		// class.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			AppSettings.useThreadPool = true;
		}
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(),"temp_photo.jpeg");
			// getExternalFilesDir can return null, which throws here and drops the image directory
			// back to internal storage.
			try {
				AppSettings.imageDirectory = getExternalFilesDir(null).getAbsolutePath()+"/.EmojiKeyboard/";
			} catch (Exception e){
				AppSettings.imageDirectory = getFilesDir().getAbsolutePath()+"/.EmojiKeyboard/";
			}
		}else {
			tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
			AppSettings.imageDirectory = getFilesDir().getAbsolutePath()+"/.EmojiKeyboard/";
		}
		prefs = getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();//for editing shared prefrences file

		// From API 23 permissions are granted at run time, so a request is made only while the
		// static flag is false; on older versions install-time grants make the flag true.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(!AppSettings.permissionGranted) {
				requestStoragePermissions();
			} 
			else {
				AppSettings.permissionGranted = true;
				prefsEditor.putBoolean("isPermissionGranted", true);
			}
		}
		else {
			AppSettings.permissionGranted = true;
			prefsEditor.putBoolean("isPermissionGranted", true);
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
			// checkOpNoThrow returns a mode instead of throwing; any mode other than MODE_ALLOWED
			// shows the usage-access dialog, and this happens on every creation until access is
			// granted.
			int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
			boolean permGranted = mode == AppOpsManager.MODE_ALLOWED;
			if(!permGranted) {
				showUsageAccessDialog();
			}
		}

		// If creating the image directory throws, the directory is moved to internal storage and
		// created there instead.
		try {
			File keyboardDir = new File(AppSettings.imageDirectory);
			if (!keyboardDir.exists()) {
				keyboardDir.mkdirs();
			}
		} catch (Exception e) {
			AppSettings.imageDirectory = getFilesDir().getAbsolutePath()+"/.EmojiKeyboard/";
			File keyboardDir = new File(AppSettings.imageDirectory);
			if (!keyboardDir.exists()) {
				keyboardDir.mkdirs();
			}
		}

		// isFirst is cleared only in the first-run block further down, so this check and that
		// block both see true on the first launch.
		if(prefs.getBoolean("isFirst", true)) {
			prefsEditor.putString("sdpath", AppSettings.imageDirectory);
		}

		// Stores the permission flag and sdpath before loadSettings reads preferences.
		if(AppSettings.useThreadPool) {
			prefsEditor.apply();
		} else {
			prefsEditor.commit();
		}

		// Words are loaded from a saved dictionary file only when the shared list is still empty.
		AppSettings.loadSettings(AnimeStartHomeActivity.this);
		//Loading Dictionary in background
		if(AppSettings.dictionaryWords.size() < 1) {
			loadDictionaryFile();
		}
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AppSettings.screenWidth = metrics.widthPixels;
		AppSettings.screenHeight = metrics.heightPixels;


		// Internal files directory used for the keyboard image and the dictionaries folder.
		AppSettings.appDirectory = getFilesDir().getAbsolutePath();
		keyboardImageFile = new File(AppSettings.appDirectory+"/keyboard_image.png");
		File dictionaryDir = new File(AppSettings.appDirectory+"/dictionaries");
		if (!dictionaryDir.exists()) {
			dictionaryDir.mkdirs();
		}
		final File englishFile = new File(dictionaryDir.getAbsolutePath()+"/English.txt");
		// The asset is copied only when English.txt is absent, so later launches skip the copy.
		if (!englishFile.exists()) {
			
			//copy asset file to internal storage in background
			class CopyEnglishTask extends AsyncTask<Void, Void, Void> {
				@Override
				protected Void doInBackground(Void... params) {
					copyAssetToFile("english.txt", englishFile);
					return null;
				}
			}
			
			if(AppSettings.useThreadPool) {
				new CopyEnglishTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new CopyEnglishTask().execute();
			}
		}


		// The "load" argument is never read by doInBackground; the task is started only while no
		// dictionary has been marked loaded.
		if(!AppSettings.dictionaryLoaded) {
			LoadDictionaryTask dictionaryTask = new LoadDictionaryTask();
			if(AppSettings.useThreadPool) {
				dictionaryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "load" });//loading english dictionary in background
			} else {
				dictionaryTask.execute(new String[] { "load" });//loading english dictionary in background
			}
		}

		isKeyboardEnabled = isKeyboardEnabled(this);
		isDefaultKeyboard = isDefaultInputMethod(this);

		// Either check failing opens setup; onActivityResult finishes this activity if setup does
		// not return RESULT_OK.
		if(!isKeyboardEnabled || !isDefaultKeyboard) {
			startActivityForResult( new Intent(getApplicationContext(), AnimeSetKeypadKeyBoardActivity.class), keypadRequestCode);
		}
		setupBackDialog();
		prepareScreenObjects();
		// First-run defaults: theme 0, the first kitty theme image and folder, and the current
		// text colour, all stored once because isFirst is then set to false.
		if(prefs.getBoolean("isFirst", true)) {
			prefsEditor.putInt("theme_no", 0);
			prefsEditor.putBoolean("isSelectedAll", false);
			prefsEditor.putBoolean("staticTheme", false);
			prefsEditor.putString("selectedTheme", "0kitty1/kitty1 1.png");
			prefsEditor.putString("folderName", "0kitty1");
			prefsEditor.putInt("folderPosition", 0);
			prefsEditor.putString("packName", getPackageName());
			prefsEditor.putBoolean("isFirst", false);
			prefsEditor.putInt("textColorCode", AppSettings.keyTextColor);
			prefsEditor.putInt("tmpPos", 0);
			// Adds the emoji flag to the same editor, so the apply or commit just below stores it
			// together with the other defaults.
			saveEmojiSupport();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				AppSettings.useThreadPool = true;
			}
	
			if(AppSettings.useThreadPool) {
				prefsEditor.apply();
			} else {
				prefsEditor.commit();
			}
		}
	}


	/**
	 * Cuts the dictionary name at the first "(" or, if there is none, the first ".". For example,
	 * "English(US)" becomes "English" and "en.v2.txt" becomes "en". It then loads
	 * appDirectory/dictionaries/<name>.txt only if that file exists.
	 */
	@TargetApi(11)
	private void loadDictionaryFile() {
		try {
			String dictionaryname = AppSettings.dictionaryName;
			// A name with neither "(" nor "." is used whole, so "Deutsch" looks for Deutsch.txt.
			if(dictionaryname.contains("(")) {
				int openBraceIndex = dictionaryname.indexOf("(", 0);
				dictionaryname = dictionaryname.substring(0, openBraceIndex);
			} else if(dictionaryname.lastIndexOf(".") >= 0) {
				int openBraceIndex = dictionaryname.indexOf(".", 0);
				dictionaryname = dictionaryname.substring(0, openBraceIndex);
			}
			String dictionaryPath = AppSettings.appDirectory+"/dictionaries/"+dictionaryname+".txt";
			File dictionaryFile = new File(dictionaryPath);
			DictionaryLoadTask dictionaryLoadTask = null;
			// When no matching file exists nothing is loaded and no error is shown.
			if (dictionaryFile.exists()) {
				dictionaryLoadTask = new DictionaryLoadTask(getApplicationContext());
				if(AppSettings.useThreadPool) {
					dictionaryLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dictionaryFile);
				} else {
					dictionaryLoadTask.execute(dictionaryFile);
				}
			}
		} catch (NumberFormatException nfe) {
		}
	}
	/**
	 * Sets up the shared image loader: worker threads run at NORM_PRIORITY minus two, only one
	 * decoded size of each image stays in memory, disk-cache files are named by MD5 hash, and LIFO
	 * order loads the most recent request first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
	}
	/**
	 * Builds the exit dialog once. Its native ad is requested only when the stored ad id is not
	 * "ABC", and any exception from that is ignored, so the dialog still works without an ad. "No"
	 * only closes the dialog; "Yes" closes it and exits.
	 */
	private void setupBackDialog() {
		backDialog = new Dialog(AnimeStartHomeActivity.this);
		backDialog.setContentView(R.layout.back_exit_dialog);
		nativeAdContainer = (FrameLayout) backDialog.findViewById(R.id.native_ad_container);

		adHelper = new NativeAdManager(AnimeStartHomeActivity.this, this);
		adHelper.loadAdIdFromPrefs();

		try {
			if (!adHelper.getAdId().equals("ABC"))
				adHelper.loadNativeAd(this, nativeAdContainer, adHelper.getAdId());
		}
		catch (Exception ignored){

		}

		ImageView nobtn = (ImageView) backDialog.findViewById(R.id.n11);
		ImageView yesbtn = (ImageView) backDialog.findViewById(R.id.yess);

		nobtn.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				backDialog.dismiss();
			}
		});
		yesbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backDialog.dismiss();
				exitApp();
			}
		});
	}
	/**
	 * If showing the dialog throws, the app exits directly, so back still leaves the screen.
	 */
	private void showBackDialog() {
		try {
			if(backDialog != null) {
				backDialog.show();
			}
		} catch(Exception e) {
			exitApp();
		}
	}
	/**
	 * "Permissions" opens the usage-access settings screen with request code 7; onActivityResult
	 * handles only keypadRequestCode, so nothing is done when the user returns.
	 */
	private void showUsageAccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(AnimeStartHomeActivity.this);
		builder.setTitle("Notification");
		builder.setMessage("Android Lolipop needs special permission to work with "+getResources().getString(R.string.app_name)+" App.\n\nWithout permission App Will Not Work properly.");
		builder.setPositiveButton("Permissions", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivityForResult(intent, 7);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		final AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Every button uses this activity as its listener, so each id here needs a matching case in
	 * onClick.
	 */
	private void prepareScreenObjects() {
		keyboardSettingButton = (ImageView) findViewById(R.id.btnkeyboardSetting);
		keyboardSettingButton.setOnClickListener(this);

		themeButton = (ImageView) findViewById(R.id.ThemeLay_);
		imageLayButton = (ImageView) findViewById(R.id.ImageLay_);
		langLayButton = (ImageView) findViewById(R.id.LangLay_);
		fontLayButton = (ImageView) findViewById(R.id.FontLay_);	
		dictionaryLayButton = (ImageView) findViewById(R.id.DictionaryLay_);
		settingLayButton = (ImageView) findViewById(R.id.SettingLay_);

		themeButton.setOnClickListener(this);
		imageLayButton.setOnClickListener(this);
		langLayButton.setOnClickListener(this);
		fontLayButton.setOnClickListener(this);
		dictionaryLayButton.setOnClickListener(this);
		settingLayButton.setOnClickListener(this);

	}

	// Checks whether the enabled input method list mentions this package
	static boolean isKeyboardEnabled(Context context) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		String inputId = context.getApplicationContext().getPackageName();
		// This is a substring test on the list's text: any enabled entry whose string form
		// contains the package name, for example "com.ixlefen.fonts.ikeyboard.uk", counts as
		// enabled.
		return manager.getEnabledInputMethodList().toString().contains(inputId);
	}

	static boolean isDefaultInputMethod(Context context) {
		String defaultId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		ComponentName thisInputMethodComponentName = new ComponentName(context.getApplicationContext(), AnimeSimpleIME.class);
		// The setting holds a flattened component name; a missing setting gives false, and
		// otherwise it must unflatten to exactly the AnimeSimpleIME component.
		return defaultId != null && thisInputMethodComponentName.equals(ComponentName.unflattenFromString(defaultId));
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
	/**
	 * Runs on LoadDictionaryTask's background thread. It copies the asset into
	 * dictionaries/English.txt if absent, clears the shared list, adds contact and user-dictionary
	 * words, then appends every asset line in file order without checking for duplicates. An
	 * IOException ends the load silently, leaving whatever words were already added.
	 */
	public void loadEnglishDictionary() {
		try {
			AssetManager assetManager = getAssets();
			// To load text file
			InputStream input;
			input = assetManager.open("english.txt");

			File englishFile = new File(AppSettings.appDirectory+"/dictionaries/English.txt");
			if (!englishFile.getParentFile().exists()) {
				englishFile.getParentFile().mkdirs();
			}
			if(!englishFile.exists()) {
				try (FileOutputStream os=new FileOutputStream(englishFile)) {
					byte[] fbuffer = new byte[1024];
					int flength;
					while ((flength = input.read(fbuffer))!=-1){
					    os.write(fbuffer, 0, flength);
					}
					os.flush();
					os.close();
				}
			}
			input.close();
			// The first stream may already have been read to its end by the copy, so the asset is
			// opened again before reading words.
			input = assetManager.open("english.txt");
			// The flag is set before any words are read, so onCreate will not start another load
			// even if this one stops partway.
			AppSettings.dictionaryLoaded = true;
			//loading words from the txt file one by one.
			AppSettings.dictionaryWords.clear();
			loadWordsFromProviders();
			String line;
			try (BufferedReader br = new BufferedReader(new InputStreamReader(input))) {
				while ((line = br.readLine()) != null) {
					AppSettings.dictionaryWords.add(line);
				}
				br.close();
				input.close();
			}
		} catch (IOException e) {
		}

	}
	public void exitApp() {
		// From API 21 finishAndRemoveTask also removes the task from the recent-apps list; older
		// versions only finish.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			finishAndRemoveTask();
		}else {
			finish();
		}
	}
	/**
	 * Contact display names are split on single spaces and each piece is added only if not already
	 * present, so "Ana Maria Lopez" adds "Ana", "Maria" and "Lopez". A failed contacts query is
	 * logged and the user-dictionary query still runs.
	 */
	public void loadWordsFromProviders() {
		try (Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI , null, null, null, null)) {
			if(cursor.getCount() > 0) {
				while( cursor.moveToNext() ) {
					String name = cursor.getString( cursor.getColumnIndex( ContactsContract.Contacts.DISPLAY_NAME ) );
					if(name.contains(" ")) {
						String[] s = name.split(" ");
						for( int i = 0 ; i < s.length ; i++ ) {
							if( !AppSettings.dictionaryWords.contains( s[i] ) ) {
								AppSettings.dictionaryWords.add(s[i]);
							}
						}
					} else {
						if( !AppSettings.dictionaryWords.contains( name ) ) {
							AppSettings.dictionaryWords.add(name);
						}
					}
				}
			} else {
				Log.d("main", "cursor getcount 0");
			}
		} catch(Exception e) {
			Log.d("main", "getmobiledata exception "+e);
		}

		Uri userDictionaryUri = UserDictionary.Words.CONTENT_URI;
		// User-dictionary words follow the same split-and-skip-duplicates rule; any failure here
		// is ignored without logging.
		try (Cursor cursor = getContentResolver().query(userDictionaryUri, null, null, null, null)) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex(UserDictionary.Words.WORD));
				if(name.contains(" ")) {
					String[] s = name.split(" ");
					for( int i = 0 ; i < s.length ; i++ ) {
						if( !AppSettings.dictionaryWords.contains( s[i] ) ) {
							AppSettings.dictionaryWords.add(s[i]);
						}
					}
				} else {
					if( !AppSettings.dictionaryWords.contains( name ) ) {
						AppSettings.dictionaryWords.add(name);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Background task that applies the default theme when needed and loads the English word list;
	 * its input and progress values are not used, and it always returns "load".
	 */
	private class LoadDictionaryTask  extends AsyncTask<String, String, String> {
		private String taskTag = "load";
		protected LoadDictionaryTask() { }
		@Override
		protected void onPreExecute() { }
		@Override
		protected String doInBackground(String... progress) {
			// With no saved keyboard image, portrait theme 0 is applied so the keyboard has a
			// background.
			if(!keyboardImageFile.exists()) {
				AppSettings.applyPortraitTheme(getApplicationContext(), 0);
			}
			loadEnglishDictionary();
			return taskTag;
		}
		@Override
		protected void onProgressUpdate(String... progress) { }

		@Override
		protected void onPostExecute(String result) {	
			// Runs on the UI thread once loading returns and marks the dictionary loaded again.
			AppSettings.dictionaryLoaded = true;
		}
	}
	/**
	 * Copies the asset in 1024-byte chunks; try-with-resources closes both streams even when a
	 * read or write throws.
	 */
	private void copyAssetToFile(String filename, File file) {
		AssetManager assetManager = getAssets();
		// To load text file
		try (InputStream input = assetManager.open(filename);
				FileOutputStream os=new FileOutputStream(file)) {
			byte[] fbuffer = new byte[1024];
			int flength;
			while ((flength = input.read(fbuffer))!=-1){
			    os.write(fbuffer, 0, flength);
			}
		} catch (IOException e) {
			// This runs on a background thread, so the failure toast is posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "Failed to copy english dictionary", Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	/**
	 * Emoji support is decided only by API level: true from 19 (KitKat) up. The value is put in
	 * the editor here, and the caller applies it.
	 */
	private void saveEmojiSupport(){
		TextView textView = new TextView(getApplicationContext());
		try {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				AppSettings.emojiSupported = true;
			} else {
				AppSettings.emojiSupported = false;
			}
		} catch (Exception e) {
			AppSettings.emojiSupported = false;
		}
		prefsEditor.putBoolean("emojisupport", AppSettings.emojiSupported);
	}
	@SuppressLint("NewApi")
	public void showSettingsPopup(Context context, ImageView settingsButton) {
		// A background drawable together with setOutsideTouchable lets a touch outside the popup
		// close it.
		popupWindow = new PopupWindow(AnimeStartHomeActivity.this);
		popupWindow.setBackgroundDrawable( new BitmapDrawable());
    	LayoutInflater layoutInflater  = getLayoutInflater();  
    	View popupView = layoutInflater.inflate(R.layout.pop_window, null);
    	popupWindow.setContentView(popupView);
    	LinearLayout settingsLayout = (LinearLayout) popupView.findViewById(R.id.llSetting);
    	LinearLayout rateLayout = (LinearLayout) popupView.findViewById(R.id.llRate);
    	LinearLayout moreLayout = (LinearLayout) popupView.findViewById(R.id.llMore);
		LinearLayout privacy = (LinearLayout) popupView.findViewById(R.id.llprivacy);

		privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startActivity(new Intent(getApplicationContext(), AnimeKittyPrivacyPolicyActivity.class));
				popupWindow.dismiss();
			}
		});

    	// The row with id llSetting shares the app: share_message followed by the package name,
    	// sent as plain text through a chooser.
    	settingsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// Share message followed by the package name
				sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message) + getPackageName());
				startActivity(Intent.createChooser(sendIntent, "share via"));
				popupWindow.dismiss();
			}
		});
    	rateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLinks.rateApp(getApplicationContext());
				popupWindow.dismiss();
			}
		});
    	moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLinks.moreApps(getApplicationContext());
				popupWindow.dismiss();
			}
		});

		popupWindow.setFocusable(true);
		// setWindowLayoutMode sizes the popup to its content; it is then shown 20 pixels below the
		// settings button.
		popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(settingsButton, 0, 20);
	}

	@Override
	@SuppressLint("NonConstantResourceId")
	public void onClick(View v) {
		Intent intent;
		// Theme and image screens start with request codes 6 and 7, which onActivityResult does
		// not act on; the other screens start without a result and with their flag extras set to
		// false.
		switch (v.getId()) {
		case R.id.btnkeyboardSetting:
			showSettingsPopup(getApplicationContext(), keyboardSettingButton);
			break;
		case R.id.ThemeLay_:
			intent = new Intent(getApplicationContext(), AnimeListThemeActivity.class);
			startActivityForResult(intent, 6);
			break;
		case R.id.ImageLay_:
			intent = new Intent(getApplicationContext(), AnimeChooseKeypadImageActivity.class);
			intent.putExtra("NotificationFlg", false);
			startActivityForResult(intent, 7);
			break;
		case R.id.LangLay_:
			intent = new Intent(this, AnimeLangLoadActivity.class);
			startActivity(intent);
			break;
		case R.id.FontLay_:
			intent = new Intent(getApplicationContext(), AnimeFontLoadActivity.class);
			intent.putExtra("fontflg", false);
			startActivity(intent);
			break;
		case R.id.DictionaryLay_:
			intent = new Intent(getApplicationContext(), DictionaryLoad.class);
			startActivity(intent);
			break;
		case R.id.SettingLay_:
			intent = new Intent(this, AnimeKeyboardSettingActivity.class);
			intent.putExtra("backflg", false);
			startActivity(intent);
			break;
		}
	}
	@Override
	public void onBackPressed() {
		showBackDialog();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the setup result is handled: any code other than RESULT_OK, for example
		// RESULT_CANCELED when the user backs out, finishes this screen.
		if( requestCode == keypadRequestCode ) {
			if( resultCode != Activity.RESULT_OK ) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
