/*
 * Global static store shared by the setup screens and the keyboard service. loadSettings copies
 * display metrics and saved preferences into public static fields; screens and the service then
 * read and write those fields directly, and a few helpers persist parts back to the same file. It
 * also holds word lookup over the loaded word lists, the theme and photo background files kept in
 * the files dir, and bitmap and URI helpers. Until loadSettings runs, every field holds the
 * default declared here.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import app.keyboard.ui.DictionaryPickerAdapter;
import app.keyboard.ui.SuggestionAdapter;
import prefs.PreferenceKeys;

/**
 * The settings that the screens save and the keyboard reads, and the keyboard's shared state. Every
 * screen writes the preferences file PreferenceKeys.PREFS_NAME and these fields; loadSettings reads
 * the file back.
 */
public class AppSettings {
	// API level 11 and up: apply() and THREAD_POOL_EXECUTOR exist
	public static boolean useApply = Build.VERSION.SDK_INT >= 11, useThreadPool = useApply;

	// paths
	public static String appDirectory, imageDirectory, themesPath, downloadedThemesDir;
	public static boolean permissionGranted;

	// screen
	public static int screenWidth, screenHeight, densityDpi;
	/**
	 * -1 means no height saved; saveThemeImage then uses a third of the screen height in portrait
	 * and half the screen width in landscape.
	 */
	public static int portraitHeight = -1, landscapeHeight = -1, defaultLandscapeHeight, heightProgress = 25,
			landHeightProgress = 50;

	// general, sound and swipe settings
	public static boolean autoCapitalize, popupPreviewEnabled, suggestionsEnabled, vibrationEnabled;
	public static boolean soundEnabled;
	public static int soundProgress;
	public static float soundVolume;
	public static boolean gestureEnabled = true;
	public static int trailColor = Color.WHITE;

	// colours, transparency, backgrounds and themes
	public static int keyTextColor = 0xFF562C00, hintTextColor = Color.BLACK, hintTextSize = 16, themeColor = Color.WHITE;
	public static boolean isColorCodeChange, tintIcons;
	public static int backgroundColor = Color.WHITE, portraitBgColorId, landscapeBgColorId;
	public static boolean portraitColorBackground, landscapeColorBackground, isPhotoSet, isLandscapePhotoSet;
	public static int keyAlpha = 255, topBarAlpha = 255;
	public static boolean staticTheme, onlineThemeSelected, forceThemeReset, startFlag;
	public static int onlineThemeNumber, folderNumber = 1, selectedFolderPosition, themePosition, themeState;
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms; the L makes the product a long.
	 */
	public static long alarmOffsetMillis = 24L * 60 * 60 * 1000;
	public static int alarmHour = 20, alarmStartMinute, alarmMinute;

	// fonts, one a row of the 33-row font list: index 0 is the keyboard's own rob.ttf
	public static int fontIndex, styleChanged;
	public static String[] fontAssets = new String[33];
	static {
		fontAssets[0] = "rob.ttf";
		// Rows 1 to 32 cycle through six files: row 1 gives font1.ttf, row 6 font6.ttf, row 7
		// font1.ttf again, and row 32 ((31 % 6) + 1) font2.ttf.
		for (int i = 1; i < fontAssets.length; i++)
			fontAssets[i] = "fonts/font" + ((i - 1) % 6 + 1) + ".ttf";
	}

	// languages, dictionaries, suggestions
	public static ArrayList<String> selectedLanguages = new ArrayList<String>();
	public static int layoutVariant, layoutType, selectedLangIndex;
	public static String dictionaryName = "English";
	// base URL of the dictionary server; null: R.string.app_main_frame
	public static String dictionaryServer;
	public static boolean dictionaryLoaded, emojiSupported, isAndroidEmoji, emojiEnabled = true, emojiAvailable = true;
	public static ArrayList<String> dictionaryWords = new ArrayList<String>(), userWords = new ArrayList<String>(),
			templates = new ArrayList<String>();
	public static ListAdapter languageAdapter;
	public static String composingWord = "", gestureWord = "";

	// keyboard state
	public static boolean shifted, keyPressed, skipNextKey, keyboardChanged, refreshSuggestions,
			menuClosed, editorMode, googleSearchMode, isSearchOpen, showDivider, inputStarted, freshInputView,
			upperCaseLabels, forceLowerCase, gestureInProgress, gestureWordReady, longPressHandled, pairingFlag;
	public static int lastKeyCode, lastPressedCode, emojiPage, panelMode, previewBackgroundIndex;
	public static PopupWindow previewPopup, popupKeysWindow;
	public static TextView previewTextView;
	/**
	 * Set only by attachIme and visible only inside this package.
	 */
	static InputMethodService ime;

	/** Reads the saved preferences into the fields above. */
	public static void loadSettings(Context context) {
		// Reads the same file every screen writes. Missing keys fall back to the defaults given
		// here, and some of those are the field's current value, so a colour never saved keeps its
		// declared default.
		SharedPreferences p = context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		densityDpi = dm.densityDpi;
		appDirectory = context.getFilesDir().getAbsolutePath();
		// Default image folder is a hidden directory in internal storage; downloaded themes always
		// share it, and themesPath falls back to it.
		imageDirectory = p.getString("sdpath", context.getFilesDir().getAbsolutePath() + "/.EmojiKeyboard/");
		downloadedThemesDir = imageDirectory;
		themesPath = p.getString("themesPath", imageDirectory);
		onlineThemeNumber = p.getInt("onlineThemeNumber", 0);
		permissionGranted = p.getBoolean("isPermissionGranted", false);
		autoCapitalize = p.getBoolean("capsEnable", false);
		popupPreviewEnabled = p.getBoolean("prevEnable", false);
		suggestionsEnabled = p.getBoolean("suggestionEnable", false);
		vibrationEnabled = p.getBoolean("vibrationEnable", false);
		soundEnabled = p.getBoolean("soundEnable", false);
		soundProgress = p.getInt("progress", 0);
		soundVolume = p.getFloat("soundLevel", 0);
		gestureEnabled = p.getBoolean("swipeEnable", true);
		trailColor = p.getInt("swipeColorCode", Color.WHITE);
		portraitHeight = p.getInt("keyboardHeight", -1);
		landscapeHeight = p.getInt("keyboardHeightLand", -1);
		heightProgress = p.getInt("progressDefault", 25);
		landHeightProgress = p.getInt("progressDefaultLand", 50);
		hintTextSize = p.getInt("suggetiontextsize", 16);
		isAndroidEmoji = p.getBoolean("isAndroidEmoji", false);
		// The default depends on the device: true from API 19 up unless a value was saved.
		emojiSupported = p.getBoolean("emojisupport", Build.VERSION.SDK_INT >= 19);
		keyTextColor = p.getInt("textColorCode", keyTextColor);
		hintTextColor = p.getInt("hintColorCode", hintTextColor);
		isColorCodeChange = p.getBoolean("isColorCodeChange", false);
		backgroundColor = p.getInt("defaultBgColor", backgroundColor);
		portraitBgColorId = p.getInt("backgroundColorsetid", 0);
		landscapeBgColorId = p.getInt("backgroundColorsetidLand", 0);
		portraitColorBackground = p.getBoolean("ispotraitbgcolorchange", false);
		landscapeColorBackground = p.getBoolean("islandscapebgcolorchange", false);
		isPhotoSet = p.getBoolean("isPhotoSet", false);
		isLandscapePhotoSet = p.getBoolean("isLandScapePhotoSet", false);
		keyAlpha = p.getInt("KeyTrans", 255);
		topBarAlpha = p.getInt("transparentTopbg", 255);
		staticTheme = p.getBoolean("staticTheme", false);
		onlineThemeSelected = p.getBoolean("onlineThemeSelected", false);
		fontIndex = p.getInt("CurrFontStyle", 0);
		layoutVariant = p.getInt("CurrLang", 0);
		layoutType = p.getInt("flg_lang_change", 0);
		selectedLangIndex = p.getInt("SelectLang", 0);
		dictionaryName = p.getString("SelectLangName", dictionaryName);
		try {
			// Stored as a JSON string array (see saveLanguageList). If the text is not a JSON
			// array the exception skips the clear, so the previous list survives.
			JSONArray arr = new JSONArray(p.getString("SelectedLanguages", "[]"));
			selectedLanguages.clear();
			for (int i = 0; i < arr.length(); i++)
				selectedLanguages.add(arr.getString(i));
		} catch (Exception e) {
		}
		// The adapter is rebuilt on each load around the same list object, so later edits to
		// selectedLanguages show through it.
		languageAdapter = new DictionaryPickerAdapter(context, selectedLanguages);
		templates.clear();
		// A string set has no order, so templates come out in whatever order the set iterates.
		templates.addAll(p.getStringSet("templates", new HashSet<String>()));
	}

	/** Persists selectedLanguages as the JSON array that loadSettings reads. */
	public static void saveLanguageList(Context context) {
		// commit() writes synchronously and blocks the caller until the file is written.
		context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("SelectedLanguages", new JSONArray(selectedLanguages).toString()).commit();
	}

	public static void attachIme(InputMethodService service) {
		ime = service;
	}

	public static int dpToPx(Context context, int dp) {
		// Rounded to the nearest pixel: at density 2.75, 15 dp is 41.25, giving 41 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Width of one theme cell: half the screen less the grid's margins. */
	public static int getThemeWidth(Activity activity) {
		// E.g. a screen 1080 px wide at density 3: 540 − 45 = 495 px.
		return activity.getResources().getDisplayMetrics().widthPixels / 2 - dpToPx(activity, 15);
	}

	public static ListAdapter createHintAdapter(Context context, ArrayList<String> hints, int height, int width) {
		return new SuggestionAdapter(context, hints, height, width);
	}

	/** Words of the word list and the user's words that start with the typed prefix. */
	public static ArrayList<String> lookupSuggestions(String prefix) {
		// Case-insensitive prefix match over the word list first, then the user's words. An exact
		// spelling is kept once, and the first occurrence wins. E.g. prefix "he" with words
		// ["Hello", "help"] and user words ["hello"] gives ["Hello", "help", "hello"], since
		// "hello" is not "Hello". An empty prefix matches every word.
		ArrayList<String> found = new ArrayList<String>();
		String lower = prefix.toLowerCase();
		for (ArrayList<String> list : new ArrayList[] {dictionaryWords, userWords})
			for (String word : list)
				if (word.toLowerCase().startsWith(lower) && !found.contains(word))
					found.add(word);
		return found;
	}

	/** Words that start with the first letter of a swipe and end with its last one. */
	public static ArrayList<String> findWords(String first, String last) {
		ArrayList<String> found = new ArrayList<String>();
		for (String word : dictionaryWords) {
			String lower = word.toLowerCase();
			// One-letter words are skipped and results are lowercased with no duplicate check, so
			// "Hello" and "hello" both add "hello". E.g. first "h", last "o" matches "Hello".
			if (lower.length() > 1 && lower.startsWith(first.toLowerCase()) && lower.endsWith(last.toLowerCase()))
				found.add(lower);
		}
		return found;
	}

	/** Whether the editor's private IME options name the given option, with or without the package prefix. */
	public static boolean inPrivateImeOptions(String packageName, String value, EditorInfo editorInfo) {
		if (editorInfo == null || TextUtils.isEmpty(editorInfo.privateImeOptions))
			return false;
		// With a package, the option must read package.value; with a null package, the bare value.
		// Entries are trimmed, so the text "a, b" matches value "b".
		String option = packageName == null ? value : packageName + "." + value;
		for (String o : editorInfo.privateImeOptions.split(","))
			if (o.trim().equals(option))
				return true;
		return false;
	}

	public static boolean isPairingActive() {
		return pairingFlag;
	}

	public static boolean isAutoCapsEnabled() {
		return autoCapitalize;
	}

	/** Layouts of the scripts that have capital letters: all but Arabic, Georgian, Hebrew, Hindi, Japanese, Korean, Persian, Thai, Urdu and Chinese. */
	public static boolean isCasedLayout() {
		switch (layoutVariant) {
		// Any variant not listed here, including an unknown one, counts as cased.
		case 3: case 13: case 16: case 17: case 21: case 22: case 23: case 27: case 37: case 41: case 43: case 44: case 45:
			return false;
		}
		return true;
	}

	/** The 3-key family. */
	public static boolean isAlternateLayout() {
		return layoutType == 1;
	}

	/** Switches between the static theme (0) and the downloaded one (1). */
	public static void setThemeMode(Context context, int mode) {
		// A mode other than 0 or 1 turns both flags off; only the fields change, and the
		// preferences file is left as it was.
		onlineThemeSelected = mode == 1;
		staticTheme = mode == 0;
	}

	/** Fails when the class lacks the method that the caller relies on. */
	public static void requireFeature(Class<?> type, String method) {
		try {
			// getMethod finds only public, parameterless methods, inherited ones included.
			type.getMethod(method);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(type.getName() + "." + method, e);
		}
	}

	// Theme backgrounds, indexed like tmpPos (AnimeChooseKeypadImageActivity's topBgDrawableIds)
	static final int[] themeBackgrounds = {R.drawable.top_bg10, R.drawable.top_bg20, R.drawable.top_bg30,
			R.drawable.top_bg40, R.drawable.top_bg50, R.drawable.top_bg60, R.drawable.top_bg70, R.drawable.top_bg80,
			R.drawable.top_bg90, R.drawable.top_bg100};

	/** Draws the theme's background into both files that the keyboard reads. */
	public static void applyTheme(Context context, int theme) {
		// Renders the same theme once per orientation, overwriting each file.
		applyPortraitTheme(context, theme);
		applyLandscapeTheme(context, theme);
	}

	public static void applyPortraitTheme(Context context, int theme) {
		saveThemeImage(context, theme, false);
	}

	public static void applyLandscapeTheme(Context context, int theme) {
		saveThemeImage(context, theme, true);
	}

	/** Portrait: screenWidth x portraitHeight into keyboard_image.png; landscape: screenHeight x landscapeHeight into keyboard_image_land.png. */
	static void saveThemeImage(Context context, int theme, boolean land) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Falls back to live metrics when loadSettings has not yet filled the screen size.
		int sw = screenWidth > 0 ? screenWidth : dm.widthPixels, sh = screenHeight > 0 ? screenHeight : dm.heightPixels;
		int width = land ? sh : sw;
		// E.g. 1080 × 1920 with no saved heights: portrait is 1080 × 640 (1920 / 3), and landscape
		// is 1920 × 540 (1080 / 2).
		int height = land ? (landscapeHeight == -1 ? sw / 2 : landscapeHeight) : (portraitHeight == -1 ? sh / 3 : portraitHeight);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// theme indexes themeBackgrounds directly, so it must be 0 to 9; any other value throws
		// ArrayIndexOutOfBoundsException.
		Drawable background = context.getResources().getDrawable(themeBackgrounds[theme]);
		background.setBounds(0, 0, width, height);
		background.draw(new Canvas(bitmap));
		try {
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(),
					land ? "keyboard_image_land.png" : "keyboard_image.png"));
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			// A failed write is only logged; the caller gets no signal and an older file may stay
			// in place.
			e.printStackTrace();
		}
	}

	/** Drops both photo backgrounds. */
	public static void resetPhotos(Context context) {
		resetPortraitPhoto(context);
		resetLandscapePhoto(context);
	}

	public static void resetPortraitPhoto(Context context) {
		// The field, the file and the saved flag are reset together, so the keyboard and the next
		// loadSettings agree.
		isPhotoSet = false;
		dropImage(context, "keyboard_image.png", "isPhotoSet");
	}

	public static void resetLandscapePhoto(Context context) {
		isLandscapePhotoSet = false;
		dropImage(context, "keyboard_image_land.png", "isLandScapePhotoSet");
	}

	static void dropImage(Context context, String file, String key) {
		// The delete result is not checked, so a missing file is not an error.
		new File(context.getFilesDir(), file).delete();
		context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, false).commit();
	}

	/** The largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// options must already carry outWidth and outHeight, e.g. from a bounds-only decode. E.g.
		// 4000 × 3000 for 1000 × 700: 2 gives 2000 × 1500, which fits; 4 gives 1000 × 750, which
		// fits; 8 gives 500 < 1000, so 4 is returned. Requests of 0 or less count as 1.
		int size = 1;
		while (options.outWidth / (size * 2) >= Math.max(1, reqWidth) && options.outHeight / (size * 2) >= Math.max(1, reqHeight))
			size *= 2;
		return size;
	}

	/** A file: Uri's own path, else the media store's file path. */
	public static String getPath(Context context, Uri uri) {
		return "file".equals(uri.getScheme()) ? uri.getPath() : getRealPathFromUri(context, uri);
	}

	public static String getRealPathFromUri(Context context, Uri uri) {
		// The DATA column holds the file path of a media-store image.
		String[] column = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(uri, column, null, null, null);
		try {
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
		} finally {
			// The finally closes the cursor on the return path and on any exception from the
			// reads.
			cursor.close();
		}
	}
}
