/*
 * Shows the preview of one theme folder from the app's assets and, when its button is pressed,
 * records that theme as the current keyboard theme. onCreate reads the folder name, static flag
 * and position from the launching intent. It lists that asset folder into themeItems and marks the
 * button as already applied if the stored selectedTheme matches this folder's first file. onClick
 * writes the choice to shared preferences and to static fields of AppSettings, then picks an apply
 * path from the static flag and the photo and colour-background flags, sometimes asking the user
 * first. One preferences editor, the static hostActivity and the ad manager are set in onCreate
 * and reused by onClick, so onCreate must have run first.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import java.io.IOException;
import java.util.ArrayList;

import app.ads.AdPreferences;
import app.ads.InterstitialAdManager;
import prefs.PreferenceKeys;
import torneza.online.AnimeListThemeActivity;
import app.keyboard.ui.LabelHolder;

import com.squareup.picasso.Picasso;
import app.ads2.AdError;
import app.ads2.AdEventCallbacks;

/**
 * Registers itself as the apply button's click listener in onCreate, so onClick(View) handles only
 * that button.
 */
public class AnimeApplySingleThemeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * A single editor made in onCreate and shared by every branch of onClick and its dialog
     * callbacks; its puts reach storage only when apply or commit runs, chosen by
     * AppSettings.useApply.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Entry names directly under the asset folder named by folderName, filled in onCreate; it
     * stays null if listing throws.
     */
    String[] assetFiles;
    SharedPreferences prefs;
    int themeIndex;
    /**
     * Static reference to the running instance, set in onCreate and cleared in onDestroy; the
     * confirm dialog and Picasso use it as their context.
     */
    static Activity hostActivity;

    /**
     * Loaded from the stored isSelectedAll flag and reset to false when a different folder was
     * stored; onClick sets both this field and the stored flag to false.
     */
    boolean isAllSelected;
    /**
     * Taken from the intent's staticTheme extra; when true onClick takes its last branch, which
     * writes no photo or colour-background keys.
     */
    boolean isStaticTheme;

    /**
     * Taken from the intent, default 0; onClick stores it as theme_no and folderPosition, and
     * through themeIndex as tmpPos.
     */
    int folderPosition;

    String folderName;
    /**
     * One LabelHolder per asset file, whose text is the full asset URI; only element 0 is read, as
     * the preview image and as the stored selectedTheme.
     */
    ArrayList<LabelHolder> themeItems = new ArrayList<>();
    TextView applyButton;
    ImageView themeImage;

    public AdPreferences adPreferences;
    public InterstitialAdManager adManager;

    /**
     * Kept in a field so each row's listener can dismiss it; every call to showSettingsPopup
     * replaces it with a new window.
     */
    PopupWindow popupWindow;



    /**
     * Returns the names of the entries directly under the given path in the APK assets, throwing
     * IOException if the path cannot be read.
     */
    private String[] listAssets(String path) throws IOException {
        return getAssets().list(path);
    }

    /**
     * Set only when keyboard_image.png exists in the app's internal files directory; otherwise it
     * stays null.
     */
    String keyboardImagePath = null;

    /**
     * Builds a new dropdown below the anchor button from the pop_window layout with four rows,
     * privacy, share, rate and more apps; each row starts its action and then dismisses the popup.
     * The activity itself backs the window.
     */
    @SuppressLint("NewApi")
    public void showSettingsPopup(final Context context, final ImageButton anchorButton) {

        popupWindow = new PopupWindow(AnimeApplySingleThemeActivity.this);
        // A background drawable is set so that the outside-touch dismissal enabled below takes
        // effect.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.pop_window, null);
        popupWindow.setContentView(view);


        LinearLayout share = view.findViewById(R.id.llSetting);
        LinearLayout rate = view.findViewById(R.id.llRate);
        LinearLayout more = view.findViewById(R.id.llMore);
        LinearLayout privacy = view.findViewById(R.id.llprivacy);

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(getApplicationContext(), AnimeKittyPrivacyPolicyActivity.class);
                startActivity(i);
                popupWindow.dismiss();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // The shared text is the share_message string followed directly by the package
                // name, with no separator added here.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message) + getPackageName());

                startActivity(Intent.createChooser(sendIntent, "share via"));
                popupWindow.dismiss();
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinks.rateApp(getApplicationContext());
                popupWindow.dismiss();
            }
        });


        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLinks.moreApps(getApplicationContext());
                popupWindow.dismiss();
            }
        });

        // Focusable plus outside-touchable lets the back key or a tap elsewhere close the popup;
        // it is shown 20 pixels below the anchor.
        popupWindow.setFocusable(true);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchorButton, 0, 20);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Disables the button first so a second tap cannot run this again. It then stores the common
     * selection keys and sets key and top-bar alpha to 255, fully opaque. Next it takes one of
     * three paths: a confirm dialog for a non-static theme while a custom photo or colour
     * background is set, a direct apply for a non-static theme without one, or a static apply.
     * Finally it stores tmpPos and flushes the editor.
     */
    @Override
    public void onClick(View v) {
        applyButton.setEnabled(false);
        applyButton.setClickable(false);
        applyButton.setText("Theme Applied");
        applyButton.setTextColor(getResources().getColor(R.color.applied_color));
        isAllSelected = false;
        AppSettings.isColorCodeChange = false;
        prefsEditor.putBoolean("isColorCodeChange", false);
        AppSettings.staticTheme = isStaticTheme;
        prefsEditor.putInt("theme_no", folderPosition);
        prefsEditor.putBoolean("isSelectedAll", false);
        prefsEditor.putBoolean("staticTheme", isStaticTheme);
        prefsEditor.putString("selectedTheme", themeItems.get(0).text.replace("file:///android_asset/", ""));
        prefsEditor.putString("folderName", folderName);
        prefsEditor.putInt("folderPosition", folderPosition);
        prefsEditor.putBoolean("onlineThemeSelected", false);
        prefsEditor.putInt("KeyTrans", 255);
        AppSettings.keyAlpha = 255;
        prefsEditor.putInt("transparentTopbg", 255);
        AppSettings.topBarAlpha = 255;
        prefsEditor.putString("packName", getPackageName());
        AppSettings.onlineThemeSelected = false;

        // themeIndex ends up equal to folderPosition: position 2 gives index 2, and a position of
        // 7 keeps 7 from this assignment.
        themeIndex = folderPosition;
        if (folderPosition == 0) {
            themeIndex = 0;
        } else if (folderPosition == 1) {
            themeIndex = 1;
        } else if (folderPosition == 2) {
            themeIndex = 2;
        } else if (folderPosition == 3) {
            themeIndex = 3;
        }

        // Text and hint colours change only when themeColors has an entry for the index; with 4
        // colours and index 5 both keep their previous values and no colour keys are written.
        if (AnimeSimpleIME.themeColors != null && AnimeSimpleIME.themeColors.length > themeIndex) {
            AppSettings.keyTextColor = AppSettings.hintTextColor = AnimeSimpleIME.themeColors[themeIndex];
            prefsEditor.putInt("textColorCode", AnimeSimpleIME.themeColors[themeIndex]);
            prefsEditor.putInt("hintColorCode", AnimeSimpleIME.themeColors[themeIndex]);
        }
        if (!isStaticTheme && (AppSettings.isPhotoSet || AppSettings.isLandscapePhotoSet || AppSettings.portraitColorBackground || AppSettings.landscapeColorBackground)) {
            // The dialog cannot be cancelled, so the user must answer Yes or No before anything is
            // applied in this branch.
            AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
            builder.setCancelable(false);
            builder.setMessage(R.string.Alert_string)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Yes calls applyTheme and clears all four photo and colour-background
                            // flags, both in AppSettings and in the editor.
                            AppSettings.applyTheme(getApplicationContext(), themeIndex);
                            AppSettings.isPhotoSet = false;
                            AppSettings.isLandscapePhotoSet = false;
                            prefsEditor.putBoolean("isPhotoSet", false);
                            prefsEditor.putBoolean("isLandScapePhotoSet", false);
                            AppSettings.portraitColorBackground = false;
                            prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                            AppSettings.landscapeColorBackground = false;
                            prefsEditor.putBoolean("islandscapebgcolorchange", false);


                            // A flush is needed here because onClick has already flushed the
                            // editor while the dialog was open; without it these puts would stay
                            // pending in the editor.
                            if (AppSettings.useApply) {
                                prefsEditor.apply();
                            } else {
                                prefsEditor.commit();
                            }
                            Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
                            // The ad is shown only when one exists and is marked loaded. Both
                            // callbacks clear loaded so the same ad is not shown again. Only onAdClosed
                            // requests a new load.
                            if (InterstitialAdManager.interstitialAd != null && InterstitialAdManager.loaded) {
                                try {
                                    InterstitialAdManager.interstitialAd.show(AnimeApplySingleThemeActivity.this);
                                    InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new AdEventCallbacks() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            InterstitialAdManager.loaded = false;
                                            adManager.loadAd(getApplicationContext());
                                        }

                                        @Override
                                        public void onAdFailedToLoad(AdError adError) {
                                            super.onAdFailedToLoad(adError);
                                            InterstitialAdManager.loaded = false;
                                        }
                                    });
                                } catch (Exception ignored) {
                                }
                            }

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // No keeps the user's custom image for one orientation and leaves the
                            // colour-background flags alone. With a landscape photo set, it clears
                            // the portrait flag and calls applyPortraitTheme. With only a portrait
                            // photo, it clears the landscape flag and calls applyLandscapeTheme.
                            // With no photo, it calls applyTheme and clears both photo flags.
                            if (AppSettings.isPhotoSet || AppSettings.isLandscapePhotoSet) {
                                if (AppSettings.isLandscapePhotoSet) {
                                    AppSettings.isPhotoSet = false;
                                    prefsEditor.putBoolean("isPhotoSet", false);
                                    AppSettings.applyPortraitTheme(getApplicationContext(), themeIndex);
                                } else {
                                    AppSettings.isLandscapePhotoSet = false;
                                    prefsEditor.putBoolean("isLandScapePhotoSet", false);
                                    AppSettings.applyLandscapeTheme(getApplicationContext(), themeIndex);
                                }

                            } else {
                                AppSettings.applyTheme(getApplicationContext(), themeIndex);
                                AppSettings.isPhotoSet = false;
                                AppSettings.isLandscapePhotoSet = false;
                                prefsEditor.putBoolean("isPhotoSet", false);
                                prefsEditor.putBoolean("isLandScapePhotoSet", false);
                            }

                            if (AppSettings.useApply) {
                                prefsEditor.apply();
                            } else {
                                prefsEditor.commit();
                            }
                            Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
                            if (InterstitialAdManager.interstitialAd != null && InterstitialAdManager.loaded) {
                                try {
                                    InterstitialAdManager.interstitialAd.show(AnimeApplySingleThemeActivity.this);
                                    InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new AdEventCallbacks() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            InterstitialAdManager.loaded = false;
                                            adManager.loadAd(getApplicationContext());
                                        }

                                        @Override
                                        public void onAdFailedToLoad(AdError adError) {
                                            super.onAdFailedToLoad(adError);
                                            InterstitialAdManager.loaded = false;
                                        }
                                    });
                                } catch (Exception ignored) {
                                }
                            }


                        }
                    })


                    .show();

        } else if (!isStaticTheme) {
            // Reached only when none of the four photo and colour flags is set, so no question is
            // asked and the clears below write false over values already false.
            AppSettings.portraitColorBackground = false;
            prefsEditor.putBoolean("ispotraitbgcolorchange", false);
            AppSettings.landscapeColorBackground = false;
            prefsEditor.putBoolean("islandscapebgcolorchange", false);
            if (!(AppSettings.isPhotoSet || AppSettings.isLandscapePhotoSet)) {
                AppSettings.applyTheme(getApplicationContext(), themeIndex);
                AppSettings.isPhotoSet = false;
                AppSettings.isLandscapePhotoSet = false;
                prefsEditor.putBoolean("isPhotoSet", false);
                prefsEditor.putBoolean("isLandScapePhotoSet", false);
            } else if (!AppSettings.isLandscapePhotoSet) {
                AppSettings.isLandscapePhotoSet = false;
                prefsEditor.putBoolean("isLandScapePhotoSet", false);
                AppSettings.applyLandscapeTheme(getApplicationContext(), themeIndex);
            } else {
                AppSettings.isPhotoSet = false;
                prefsEditor.putBoolean("isPhotoSet", false);
                AppSettings.applyPortraitTheme(getApplicationContext(), themeIndex);
            }

            // Flushes this branch's flag changes before the toast; the closing flush after tmpPos
            // covers them again.
            if (AppSettings.useApply) {
                prefsEditor.apply();
            } else {
                prefsEditor.commit();
            }
            Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
            if (InterstitialAdManager.interstitialAd != null && InterstitialAdManager.loaded) {
                try {
                    InterstitialAdManager.interstitialAd.show(AnimeApplySingleThemeActivity.this);
                    InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new AdEventCallbacks() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            InterstitialAdManager.loaded = false;
                            adManager.loadAd(getApplicationContext());
                        }

                        @Override
                        public void onAdFailedToLoad(AdError adError) {
                            super.onAdFailedToLoad(adError);
                            InterstitialAdManager.loaded = false;
                        }
                    });
                } catch (Exception ignored) {
                }
            }

        } else {
            // The static path chooses by the photo flags but writes none of them to the editor.
            // For example, a landscape photo alone leads to applyPortraitTheme, and a portrait
            // photo alone leads to applyLandscapeTheme.
            if (!(AppSettings.isPhotoSet || AppSettings.isLandscapePhotoSet)) {
                AppSettings.applyTheme(getApplicationContext(), themeIndex);
            } else if (!AppSettings.isLandscapePhotoSet) {
                AppSettings.isLandscapePhotoSet = false;
                AppSettings.applyLandscapeTheme(getApplicationContext(), themeIndex);
            } else {
                AppSettings.applyPortraitTheme(getApplicationContext(), themeIndex);
            }

            Toast.makeText(getApplicationContext(), "Successfully Applied This Theme.", Toast.LENGTH_LONG).show();
            // As in the other branches, an interstitial is shown only when one exists and is
            // marked loaded.
            if (InterstitialAdManager.interstitialAd != null && InterstitialAdManager.loaded) {
                try {
                    InterstitialAdManager.interstitialAd.show(AnimeApplySingleThemeActivity.this);
                    InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new AdEventCallbacks() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            InterstitialAdManager.loaded = false;
                            adManager.loadAd(getApplicationContext());
                        }

                        @Override
                        public void onAdFailedToLoad(AdError adError) {
                            super.onAdFailedToLoad(adError);
                            InterstitialAdManager.loaded = false;
                        }
                    });
                } catch (Exception ignored) {
                }
            }

        }

        // For the dialog path this flush runs while the dialog is still showing; the answer's own
        // changes are flushed again in its callback.
        prefsEditor.putInt("tmpPos", themeIndex);
        if (AppSettings.useApply) {
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }
        // The in-memory folder position is updated last, after the preferences have been flushed.
        AppSettings.selectedFolderPosition = folderPosition;


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_apply_single_theme_green);
        // This requires AnimeListThemeActivity.instance to exist already. The prefs are read from
        // that activity's PREFS_NAME file.
        prefs = AnimeListThemeActivity.instance.getSharedPreferences(PreferenceKeys.PREFS_NAME, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        adPreferences = new AdPreferences();
        adManager = new InterstitialAdManager();
        // When the app-open setting is enabled and an interstitial is already loaded, it is shown
        // as soon as the activity is created. The same callbacks clear loaded, and only closing
        // the ad requests a new one.
        if (adPreferences.isAppOpenEnabled(this)) {
            if (InterstitialAdManager.interstitialAd != null && InterstitialAdManager.loaded) {
                try {
                    InterstitialAdManager.interstitialAd.show(AnimeApplySingleThemeActivity.this);
                    InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new AdEventCallbacks() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            InterstitialAdManager.loaded = false;
                            adManager.loadAd(getApplicationContext());
                        }

                        @Override
                        public void onAdFailedToLoad(AdError adError) {
                            super.onAdFailedToLoad(adError);
                            InterstitialAdManager.loaded = false;
                        }
                    });

                } catch (Exception ignored) {
                }
            }
        }

        // Set after the ad attempt but before the dialog or Picasso can use it.
        hostActivity = this;
        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final ImageButton settingsButton = findViewById(R.id.btnkeyboardSetting);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSettingsPopup(getApplicationContext(), settingsButton);
            }
        });
        // The stored isSelectedAll flag survives only when the stored folderName matches this
        // folder; otherwise it is treated as false.
        isAllSelected = prefs.getBoolean("isSelectedAll", false);
        String selectedThemeName = prefs.getString("folderName", "0kitty1");
        // The launching intent must carry folderName; a trailing .png is removed, so an extra of
        // abc.png names the asset folder abc.
        folderName = getIntent().getStringExtra("folderName").replace(".png", "");
        isStaticTheme = getIntent().getBooleanExtra("staticTheme", false);
        if (isAllSelected && !folderName.equals(selectedThemeName)) {
            isAllSelected = false;
        }
        folderPosition = getIntent().getIntExtra("folderPosition", 0);

        try {
            // If listing fails the stack trace is printed and assetFiles stays null.
            assetFiles = listAssets(folderName);
            listAssets("background");

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Checks whether a keyboard image has been saved to internal storage.
        File keyboardImageFile = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");


        // Each asset name becomes a full asset URI; the listing order decides which file is
        // element 0 and therefore the preview and stored selection.
        for (int i = 0; i < assetFiles.length; i++) {
            LabelHolder labelHolder = new LabelHolder();
            labelHolder.text = "file:///android_asset/" + folderName + "/" + assetFiles[i];
            themeItems.add(labelHolder);
        }
        // The stored relative path is given the asset prefix again so it can be compared with
        // themeItems entries.
        String selectedTheme = "file:///android_asset/" +
                prefs.getString("selectedTheme", "0kitty1/kitty1 1.png");

        if (keyboardImageFile.exists()) {
            keyboardImagePath = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(keyboardImagePath, options);
        }


        themeImage = findViewById(R.id.ivTheme);
        applyButton = findViewById(R.id.ApplyTheme);
        // The button text uses a font loaded from the assets each time the activity is created.
        Typeface font = Typeface.createFromAsset(getAssets(), "myriad_pro_regular.ttf");
        applyButton.setTypeface(font);
        applyButton.setOnClickListener(this);
        // The folder must hold at least one file, since element 0 is read here and in onClick. If
        // the stored selection equals this folder's first file, the button starts disabled and
        // marked applied. Otherwise it starts enabled in the apply colour.
        if (selectedTheme.equals(themeItems.get(0).text)) {
            applyButton.setText("Theme Applied");
            applyButton.setEnabled(false);
            applyButton.setClickable(false);
            applyButton.setTextColor(getResources().getColor(R.color.applied_color));
        } else {
            applyButton.setText("Apply Theme");
            applyButton.setTextColor(getResources().getColor(R.color.apply_color));
        }

        // Picasso loads the first asset URI into the preview view asynchronously, using
        // hostActivity as its context.
        Picasso.with(hostActivity).load(themeItems.get(0).text).into(themeImage);

    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance that
        // already replaced it keeps its own.
        if (hostActivity == this) hostActivity = null;
        super.onDestroy();
    }



}
