/*
 * Shows the first thumbnail of a downloaded theme pack and applies that pack as the keyboard
 * theme. onCreate takes the pack folder from the "packName" extra, lists its themethumb folder
 * into themeList and shows the thumbnail. It marks the button as applied when the stored
 * selectedTheme already matches that thumbnail. Tapping the button writes the pack to shared
 * preferences and to static AppSettings fields, then builds a KEYBOARD_THEME_CHANGED broadcast
 * that carries a text color read from theme0/colorcode.png. If a photo or color background is set,
 * a dialog first asks whether to drop it. Interstitial ads are shown on entry and after applying
 * when one is loaded, and a gear button opens a popup menu.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.ads2.AdError;
import app.ads2.AdEventCallbacks;
import app.ads.AdPreferences;
import app.ads.InterstitialAdManager;
import app.theme.ImageLoader;
import torneza.receivers.AnimeMyThemeSelectReceiver;
import prefs.PreferenceKeys;

public class AnimeApplyDownloadedSingleThemeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Points at the latest instance once onCreate has run; onDestroy clears it only if it still
     * points here, so when an older instance is destroyed late the newer reference stays in place.
     */
    public static AnimeApplyDownloadedSingleThemeActivity currentInstance;

    /**
     * Up to seven thumbnail paths from the pack's themethumb folder, sorted by name, with null in
     * unused slots.
     */
    String[] themeFiles;
    /**
     * Pack folder: the "packName" extra with its last path segment removed; it is stored as both
     * packName and folderName and sent in the broadcast.
     */
    String packDir;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    boolean isSelectedAll;
    /**
     * Filled from all seven slots of themeFiles, nulls included, so index 0 holds the first sorted
     * thumbnail or null.
     */
    ArrayList<String> themeList = new ArrayList<>();
    ImageView themeImage;
    ImageLoader imageLoader;
    TextView applyButton;
    /**
     * Set only when keyboard_image.png exists in the app's files folder; otherwise it stays null.
     */
    String keyboardImagePath = null;
    public InterstitialAdManager interstitialAds;
    public AdPreferences adEligibility;
    PopupWindow popupWindow;
    /**
     * Registered only on Android 8.0 and later, so onDestroy checks it for null before
     * unregistering.
     */
    AnimeMyThemeSelectReceiver themeReceiver;

    /**
     * Lists the files of one subfolder of packDir. A missing folder gives seven nulls. If there
     * are more than seven files, the overflow exception is caught and the first seven paths are
     * kept. The files are sorted by name, so slot 0 is the pack's first thumbnail whatever order
     * File.listFiles gives.
     */
    private String[] listThemeFiles(String themeFolder) {
        // Holds up to seven theme files; unused slots stay null
        String[] fileList = new String[7];
        try {
            // For example, packDir "/x/pack" with "themethumb" reads "/x/pack/themethumb".
            File folder = new File(packDir + "/" + themeFolder);
            if (folder.exists() && folder.isDirectory()) {
                // listFiles can return null on an I/O error; Arrays.sort then throws, the catch
                // runs and all seven slots stay null.
                File[] files = folder.listFiles();
                Arrays.sort(files);
                int index = 0;
                for (File f : files) {
                    fileList[index++] = f.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileList;
    }

    @SuppressLint("NewApi")
    public void showSettingsPopup(Context context, ImageButton anchorView) {
        popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        View v = getLayoutInflater().inflate(R.layout.pop_window, null);
        popupWindow.setContentView(v);

        LinearLayout llSetting = v.findViewById(R.id.llSetting);
        LinearLayout llRate = v.findViewById(R.id.llRate);
        LinearLayout llMore = v.findViewById(R.id.llMore);

        LinearLayout llPrivacy = v.findViewById(R.id.llprivacy);

        llPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                startActivity(new Intent(getApplicationContext(), AnimeKittyPrivacyPolicyActivity.class));
                popupWindow.dismiss();
            }
        });

        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row with id llSetting sends a plain-text share intent whose text is
                // share_message followed by this app's package name.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(
                        android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.share_message) + getPackageName());
                startActivity(Intent.createChooser(shareIntent, "share via"));

                popupWindow.dismiss();
            }
        });
        llRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppLinks.rateApp(getApplicationContext());
                popupWindow.dismiss();
            }
        });
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppLinks.moreApps(getApplicationContext());
                popupWindow.dismiss();
            }
        });

        // Focusable and outside-touchable together let a tap outside the popup or the back key
        // close it.
        popupWindow.setFocusable(true);

        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

        // Placed 20 pixels below the anchor's lower edge, with no horizontal offset.
        popupWindow.showAsDropDown(anchorView, 0, 20);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Disabled before anything is saved, so repeat taps can't apply the theme twice; onCreate
        // sets the state again from the stored selectedTheme.
        applyButton.setEnabled(false);
        applyButton.setClickable(false);
        applyButton.setText("Theme Applied");
        applyButton.setTextColor(getResources().getColor(R.color.applied_color));

        isSelectedAll = false;

        // These theme keys are saved here, before the background check, so they are stored
        // whichever branch or dialog answer follows.
        editor.putBoolean("isColorCodeChange", false);
        editor.putBoolean("isSelectedAll", false);
        editor.putBoolean("staticTheme", false);
        editor.putString("packName", packDir);

        editor.putString("folderName", packDir);
        // The same 255 goes into preferences and into the AppSettings fields, so the stored and
        // in-memory values agree.
        editor.putInt("KeyTrans", 255);
        AppSettings.keyAlpha = 255;
        editor.putInt("transparentTopbg", 255);
        AppSettings.topBarAlpha = 255;

        // Always slot 0: the broadcast's onlineSelectedThemeNo and the stored selectedTheme both
        // refer to themeList index 0.
        int selectedThemeNo = 0;
        editor.putString("selectedTheme", themeList.get(0));

        // AppSettings.useApply chooses between asynchronous apply and synchronous commit; the same
        // choice is repeated at each save below.
        if (AppSettings.useApply) {
            editor.apply();
        } else {
            editor.commit();
        }

        // Built now but sent only after the chosen branch below has saved the background flags, so
        // receivers see the settled preferences.
        Intent broadcast = new Intent("KEYBOARD_THEME_CHANGED");
        broadcast.putExtra("isOnline", true);
        broadcast.putExtra("isSelectAll", false);
        broadcast.putExtra("onlineSelectedPackageName", packDir);
        broadcast.putExtra("packName", packDir);
        broadcast.putExtra("folderName", packDir);
        broadcast.putExtra("onlineSelectedThemeNo", selectedThemeNo);

        // Stays -1 when colorcode.png is missing or can't be decoded: decodeFile returns null,
        // getPixel throws and the catch keeps the default. A 40×20 image is sampled at pixel (20,
        // 10).
        int color = -1;
        try {
            Bitmap bmp = BitmapFactory.decodeFile(packDir + "/theme0/colorcode.png");
            color = bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
        } catch (Exception e) {
            // fallback color
        }

        broadcast.putExtra("textColorCode", color);

        // Takes the path without a dialog only when no portrait or landscape photo and no color
        // background is set; otherwise it asks before clearing them.
        if (!AppSettings.isPhotoSet && !AppSettings.isLandscapePhotoSet && !AppSettings.portraitColorBackground && !AppSettings.landscapeColorBackground) {
            AppSettings.portraitColorBackground = false;
            editor.putBoolean("ispotraitbgcolorchange", false);
            AppSettings.landscapeColorBackground = false;
            editor.putBoolean("islandscapebgcolorchange", false);
            if (AppSettings.isPhotoSet || AppSettings.isLandscapePhotoSet) {
                if (AppSettings.isLandscapePhotoSet) {
                    AppSettings.isPhotoSet = false;
                    editor.putBoolean("isPhotoSet", false);
                } else {
                    AppSettings.isLandscapePhotoSet = false;
                    editor.putBoolean("isLandScapePhotoSet", false);
                }
            } else {
                AppSettings.isPhotoSet = false;
                AppSettings.isLandscapePhotoSet = false;
                editor.putBoolean("isPhotoSet", false);
                editor.putBoolean("isLandScapePhotoSet", false);
            }
            editor.putBoolean("photochange", true);
            if (AppSettings.useApply) {
                editor.apply();
            } else {
                editor.commit();
            }
            sendBroadcast(broadcast);
            Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
            // Shown only when the shared interstitial is loaded. Closing it clears loaded and
            // starts loading the next ad, while a failure only clears loaded. Exceptions from
            // showing are swallowed, so the theme still counts as applied.
            if (InterstitialAdManager.interstitialAd != null && InterstitialAdManager.loaded) {
                try {
                    InterstitialAdManager.interstitialAd.show(this);
                    InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new AdEventCallbacks() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            InterstitialAdManager.loaded = false;
                            interstitialAds.loadAd(getApplicationContext());
                        }

                        @Override
                        public void onAdFailedToLoad(AdError error) {
                            super.onAdFailedToLoad(error);
                            InterstitialAdManager.loaded = false;
                        }
                    });
                } catch (Exception ignored) {}
            }

        } else {
            // Not cancelable, so the user must pick Yes or No; both answers save, send the
            // broadcast and show the toast.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(R.string.Alert_string)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes clears both photos and both color backgrounds, then saves and
                            // broadcasts as the path without a dialog does.
                            AppSettings.isPhotoSet = false;
                            AppSettings.isLandscapePhotoSet = false;
                            editor.putBoolean("isPhotoSet", false);
                            editor.putBoolean("isLandScapePhotoSet", false);
                            editor.putBoolean("photochange", true);
                            AppSettings.portraitColorBackground = false;
                            editor.putBoolean("ispotraitbgcolorchange", false);
                            AppSettings.landscapeColorBackground = false;
                            editor.putBoolean("islandscapebgcolorchange", false);
                            if (AppSettings.useApply) {
                                editor.apply();
                            } else {
                                editor.commit();
                            }
                            sendBroadcast(broadcast);

                            Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
                            if (InterstitialAdManager.interstitialAd != null && InterstitialAdManager.loaded) {
                                try {
                                    InterstitialAdManager.interstitialAd.show(AnimeApplyDownloadedSingleThemeActivity.this);
                                    InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new AdEventCallbacks() {

                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            InterstitialAdManager.loaded = false;
                                            interstitialAds.loadAd(getApplicationContext());
                                        }

                                        @Override
                                        public void onAdFailedToLoad(AdError error) {
                                            super.onAdFailedToLoad(error);
                                            InterstitialAdManager.loaded = false;

                                        }
                                    });
                                } catch (Exception ignored) {}
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // No keeps the user's background: photochange is saved as false and
                            // only the photo slots that are not set get reset.
                            editor.putBoolean("photochange", false);
                            // Example: with only a portrait photo set, just resetLandscapePhoto
                            // runs; with only color backgrounds set, all three reset calls run.
                            if (!AppSettings.isPhotoSet && !AppSettings.isLandscapePhotoSet) {
                                AppSettings.resetPhotos(getApplicationContext());
                            }
                            if (!AppSettings.isLandscapePhotoSet) {
                                AppSettings.resetLandscapePhoto(getApplicationContext());
                            }
                            if (!AppSettings.isPhotoSet) {
                                AppSettings.resetPortraitPhoto(getApplicationContext());
                            }
                            if (AppSettings.useApply) {
                                editor.apply();
                            } else {
                                editor.commit();
                            }
                            sendBroadcast(broadcast);

                            Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
                            if (InterstitialAdManager.interstitialAd != null && InterstitialAdManager.loaded) {
                                try {
                                    InterstitialAdManager.interstitialAd.show(AnimeApplyDownloadedSingleThemeActivity.this);
                                    InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new AdEventCallbacks() {

                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            InterstitialAdManager.loaded = false;
                                            interstitialAds.loadAd(getApplicationContext());
                                        }

                                        @Override
                                        public void onAdFailedToLoad(AdError error) {
                                            super.onAdFailedToLoad(error);
                                            InterstitialAdManager.loaded = false;

                                        }
                                    });
                                } catch (Exception ignored) {}
                            }
                        }
                    }).show();
        }

        // Runs right after the dialog is shown, before the user answers, so themeState becomes 0
        // whichever button is chosen.
        AppSettings.themeState = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_apply_single_theme_green);

        prefs = getSharedPreferences(PreferenceKeys.PREFS_NAME, MODE_PRIVATE);
        editor = prefs.edit();
        adEligibility = new AdPreferences();
        interstitialAds = new InterstitialAdManager();
        // Shows a preloaded interstitial on entry only when AdPreferences allows it, with the same
        // close and failure handling used after applying.
        if (adEligibility.isAppOpenEnabled(this) && InterstitialAdManager.interstitialAd != null && InterstitialAdManager.loaded) {

            try {
                InterstitialAdManager.interstitialAd.show(this);
                InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new AdEventCallbacks() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        InterstitialAdManager.loaded = false;
                        interstitialAds.loadAd(getApplicationContext());
                    }

                    @Override
                    public void onAdFailedToLoad(AdError error) {
                        super.onAdFailedToLoad(error);
                        InterstitialAdManager.loaded = false;
                    }
                });


            } catch (Exception ignored) {}
        }
        Intent intent = getIntent();
        packDir = intent.getStringExtra("packName");
        // Drops the last path segment, so "a/b/c" becomes "a/b"; the result must be the pack
        // folder that holds themethumb and theme0.
        packDir = packDir.substring(0, packDir.lastIndexOf("/"));

        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        // Final so the anonymous listener below can pass it as the popup's anchor.
        final ImageButton imageButton = findViewById(R.id.btnkeyboardSetting);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsPopup(getApplicationContext(), imageButton);
            }
        });

        currentInstance = this;
        imageLoader = new ImageLoader(this, packDir);

        // isSelectedAll stays true only when the stored flag is true, the stored folderName equals
        // this pack and AppSettings.forceThemeReset is off.
        isSelectedAll = prefs.getBoolean("isSelectedAll", false);
        String folderName = prefs.getString("folderName", "0kitty1");
        if (!isSelectedAll || !packDir.equals(folderName) || AppSettings.forceThemeReset) {
            isSelectedAll = false;
        }

        // Only the themethumb folder is read here; onClick reads theme0 directly when it looks for
        // the color image.
        themeFiles = listThemeFiles("themethumb");

        for (int i = 0; i < themeFiles.length; i++) {
            themeList.add(themeFiles[i]);
        }

        // An empty default, or a null first thumbnail, never equals the compared value, so the
        // button then starts in its apply state.
        String selectedTheme = prefs.getString("selectedTheme", "");
        File kbImageFile = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
        if (kbImageFile.exists()) {
            keyboardImagePath = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(keyboardImagePath, opts);
        }

        themeImage = findViewById(R.id.ivTheme);
        applyButton = findViewById(R.id.ApplyTheme);
        Typeface tf = Typeface.createFromAsset(getAssets(), "myriad_pro_regular.ttf");
        applyButton.setTypeface(tf);
        applyButton.setOnClickListener(this);

        // Compares full paths, so the button shows as applied only when this same pack's first
        // thumbnail was the one last saved.
        if (selectedTheme.equals(themeList.get(0))) {
            applyButton.setText("Theme Applied");
            applyButton.setEnabled(false);
            applyButton.setClickable(false);
            applyButton.setTextColor(getResources().getColor(R.color.applied_color));
        } else {
            applyButton.setText("Apply Theme");
            applyButton.setTextColor(getResources().getColor(R.color.apply_color));
        }

        // The ImageLoader was built with packDir and loads the first thumbnail, or whatever it
        // does with null, into the preview.
        imageLoader.displayImage(themeList.get(0), themeImage);

        // The receiver listens for the same action that onClick broadcasts after applying a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter intentFilterSelect = new IntentFilter();
            intentFilterSelect.addAction("KEYBOARD_THEME_CHANGED");
            registerReceiver(themeReceiver = new AnimeMyThemeSelectReceiver(), intentFilterSelect);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when onCreate registered a receiver, which happens only on Android 8.0
        // and later.
        if (themeReceiver != null) unregisterReceiver(themeReceiver);
        if (currentInstance == this) currentInstance = null;
        super.onDestroy();
    }
}
