/*
 * Shows a live keyboard preview and lets the user restyle it: a background photo from camera or
 * gallery, a palette or custom background color, a theme image, key text color, font and key
 * transparency, each for portrait or landscape as landscapeMode selects. Choices go to static
 * AppSettings fields and, through the one shared prefsEditor, to SharedPreferences. Most changes
 * then run one cycle: showProgress, a 2000 ms handler calling applyTheme, clearKeyBackgrounds and
 * applyKeyBackgrounds, and a 3000 ms handler calling hideProgressAndShowAd. Photos pass through
 * tempPhotoFile and are downscaled and EXIF-rotated off the main thread. They then go to
 * AnimeImageCropActivity, whose result reloads the saved preview image.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gc.materialdesign.views.OptionsListDialog;

import app.keyboard.ui.ColorPaletteAdapter;
import app.keyboard.ui.FontListAdapter;
import app.ads2.AdError;
import app.ads2.AdEventCallbacks;
import app.ads.AdPreferences;
import app.ads.InterstitialAdManager;
import colorpicker.ColorOkListener;
import colorpicker.ColorPickerBuilder;
import app.resources.ColorPickerDialog;
import app.resources.ColorSelectListener;
import ninepatch.NinePatchUtil;
import options.OptionClickListener;
import prefs.PreferenceKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

@TargetApi(9)
public class AnimeChooseKeypadImageActivity extends Activity {
    /**
     * Static, so every instance of this activity shares one path. onCreate points it at external
     * storage when that is mounted, and otherwise at the app's files directory. The camera writes
     * its full photo here through EXTRA_OUTPUT, and both import tasks overwrite it with a
     * downscaled, upright JPEG before the crop screen starts.
     */
    public static File tempPhotoFile;
    /**
     * Used only to request a fresh interstitial after one is closed; the ad shown is always read
     * from the static InterstitialAdManager.interstitialAd.
     */
    public InterstitialAdManager interstitialAds;
    /**
     * Consulted once in onCreate to decide whether a loaded interstitial is shown when the screen
     * opens.
     */
    public AdPreferences adPolicy;
    /**
     * Replaced with a new object before each of the two layouts is given params in
     * applyOrientationLayout, so the preview and the button area never share one params instance.
     */
    LinearLayout.LayoutParams weightParams;
    /**
     * Container of the preview keys; applyTheme and applyKeyBackgrounds both give it
     * keyboardBgDrawable as its background.
     */
    LinearLayout weightLayout;
    /**
     * Opens the photo source dialog, and is one of the five views that disableControls and
     * enableControls toggle.
     */
    ImageView chooseBgButton;
    ImageView previewImage;
    ImageButton portraitButton;
    ImageButton landscapeButton;

    ImageView fontButton, colorButton, bgColorButton;

    /**
     * One drawable instance is set as the background of all 33 keys, so the single setAlpha call
     * in applyTheme changes the transparency of every key at once.
     */
    NinePatchDrawable keyDrawable;
    /**
     * Ten bundled key images chosen by the saved tmpPos value; that value must lie in 0 to 9, or
     * the lookup in onCreate throws ArrayIndexOutOfBoundsException.
     */
    int[] keyDrawableIds = {R.drawable.key_unpresed10, R.drawable.key_unpresed20, R.drawable.key_unpresed30,
            R.drawable.key_unpresed40, R.drawable.key_unpresed50, R.drawable.key_unpresed60,
            R.drawable.key_unpresed70, R.drawable.key_unpresed80, R.drawable.key_unpresed90,
            R.drawable.key_unpresed100};
    /**
     * Copy of the saved tmpPos read in onCreate. It picks the fallback key and top images for an
     * online theme, and ThemeBackgroundTask passes it to AppSettings.applyPortraitTheme or
     * applyLandscapeTheme.
     */
    int bgPosition;
    RelativeLayout previewLayout, buttonsLayout;
    TextView percentText;
    SeekBar transparencySeekBar;
    ImageButton settingsButton;
    ProgressDialog progressDialog;
    /**
     * Background of weightLayout; its alpha follows AppSettings.topBarAlpha, which is set at the
     * end of applyTheme.
     */
    Drawable keyboardBgDrawable;
    /**
     * Twenty-nine labels, one for each letter key plus dot, comma and num; applyTheme gives each
     * the current typeface and keyTextColor.
     */
    TextView qLabel, wLabel, eLabel, rLabel, tLabel, yLabel, uLabel, iLabel, oLabel, pLabel, aLabel, sLabel, dLabel, fLabel, gLabel, hLabel, jLabel, kLabel, lLabel, zLabel, xLabel, cLabel, vLabel, bLabel, nLabel, mLabel, dotLabel, commaLabel, numLabel;
    /**
     * The 33 buttons from qKey through numKey, with spaceKey, receive keyDrawable. The menu,
     * close, emoji and search buttons instead get tinted icon drawables in applyTheme.
     */
    ImageButton qKey, wKey, eKey, rKey, tKey, yKey, uKey, iKey, oKey, pKey, aKey, sKey, dKey, fKey, gKey, hKey, jKey, kKey, lKey, zKey, xKey, cKey, vKey, bKey, nKey, mKey, dotKey, commaKey, shiftKey, deleteKey, enterKey, numKey, menuButton, closeButton, emojiButton, searchButton, spaceKey;

    /**
     * Icon overlays for delete, shift, space and enter; applyTheme sets each background to a
     * freshly tinted drawable.
     */
    ImageView deleteIconView, shiftIconView, spaceIconView, enterIconView;
    /**
     * Passed as the initial color to both color pickers and never reassigned here, so each picker
     * opens at the same color rather than at the last one chosen.
     */
    private int defaultColor = -1;
    Typeface keyTypeface;

    /**
     * Runs parallel to keyDrawableIds: the same tmpPos index picks the matching top background, so
     * both arrays must keep ten entries in the same order.
     */
    int[] topBgDrawableIds = {R.drawable.top_bg10, R.drawable.top_bg20, R.drawable.top_bg30,
            R.drawable.top_bg40, R.drawable.top_bg50, R.drawable.top_bg60,
            R.drawable.top_bg70, R.drawable.top_bg80, R.drawable.top_bg90,
            R.drawable.top_bg100};
    /**
     * Set only when an online theme loads successfully, from the density-specific key bitmap
     * decoded in onCreate.
     */
    NinePatchDrawable keyNinePatch;

    /**
     * Shared by the text color list and the background color list through two ColorPaletteAdapter
     * instances. Both click listeners treat position 0 as the entry that opens a custom picker, so
     * the value stored there is never applied. Background choices save the position, not the
     * color, as backgroundColorsetid. Some colors appear at more than one position, and reordering
     * the array changes what a saved position means.
     */
    final int[] colorPalette = {
            0, -14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977, -14273992, -8825528,
            -16611119, -16742021, -16757440, -13154481, -10453621, -16728876, -12434878, -10354454, -11922292,
            -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977, -8708190, -16725933,
            -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};

    /**
     * Opened in onCreate from PreferenceKeys.PREFS_NAME. prefsEditor is the one editor every
     * handler writes through, so values put by one handler are saved by whichever apply or commit
     * comes next.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Must stay a final int with a constant initializer, because onRequestPermissionsResult uses
     * it as a switch case label.
     */
    final int cameraRequestCode = 2122;
    /**
     * The color that applyTextColor copies into AppSettings.keyTextColor. bindViews resets it from
     * R.color.top_bg, and the text palette, the custom text picker and the background palette all
     * assign it, so the next applyTextColor uses whichever of them wrote last.
     */
    int selectedColor = Color.YELLOW;
    /**
     * Assigned in setupFontPanels, after onCreate has registered the tab listeners. The listeners
     * read the panels only when clicked, and each tab leaves exactly one of the three visible.
     */
    RelativeLayout colorPanel, imagePanel, fontPanel;
    ArrayList<String> fontNames;
    HorizontalListView bgColorList;
    HorizontalListView fontColorList;
    HorizontalListView fontList;
    /**
     * Attached to chooseBgButton in onCreate, so each tap opens the camera or gallery chooser.
     */
    View.OnClickListener photoSourceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showPhotoSourceDialog();
        }
    };
    /**
     * Decides which orientation a choice applies to: the pref keys ending in Land, the landscape
     * AppSettings fields, and keyboard_image_land.png instead of keyboard_image.png. The
     * orientation buttons and applyOrientationLayout set it.
     */
    boolean landscapeMode = false;
    /**
     * Read from the NotificationFlg extra in onCreate. When true, leaving the screen reschedules
     * the daily photo notification alarm, and onBackPressed also opens AnimeStartHomeActivity.
     */
    boolean showNotification;
    /**
     * Switches the current orientation from a color background back to the theme image. It clears
     * that orientation's color flag, resets its palette id to 0 and saves both, then
     * ThemeBackgroundTask writes the image and clears the photo flag.
     */
    private View.OnClickListener backgroundColorChooseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!landscapeMode) {
                AppSettings.portraitColorBackground = false;
                prefsEditor.putBoolean("ispotraitbgcolorchange", false);
            } else {
                AppSettings.landscapeColorBackground = false;
                prefsEditor.putBoolean("islandscapebgcolorchange", false);
            }
            // The palette listener only saves positions above 0, so id 0 never names a palette
            // color; it is also the id saved for a custom picker color.
            if (!landscapeMode) {
                AppSettings.portraitBgColorId = 0;
                prefsEditor.putInt("backgroundColorsetid", 0);
            } else {
                AppSettings.landscapeBgColorId = 0;
                prefsEditor.putInt("backgroundColorsetidLand", 0);
            }

            // useApply selects apply, which writes to disk in the background, instead of commit,
            // which blocks until the write is done.
            if (AppSettings.useApply)
                prefsEditor.apply();
            else
                prefsEditor.commit();
            // executeOnExecutor runs the task on the shared thread pool, while execute queues it
            // on AsyncTask's default executor. The same useApply flag that chooses between apply
            // and commit chooses between them.
            if (AppSettings.useApply) {
                new ThemeBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new ThemeBackgroundTask().execute();
            }
            // The notification alarm survives only when both the portrait and the landscape photo
            // are flagged as set; any other combination cancels it.
            if (AppSettings.isPhotoSet && AppSettings.isLandscapePhotoSet) {

            } else {
                cancelNotification();
            }
        }
    };
    /**
     * Read by position in showKeyboardSettingsPopup, where 0 shares the app and 1 opens rating, so
     * the order must match that switch.
     */
    String[] popupItems = {"Tell Your Friend", "Rate Us"};

    /**
     * Opens the flower-wheel picker for key text color. Only the OK button acts: it stores the
     * chosen color in selectedColor and hands off to applyTextColor, which saves it and runs the
     * delayed redraw. Cancel and the live selection callback do nothing.
     */
    private void showColorPicker(boolean alpha, boolean presets) {

        // The initial color is an 0xAARRGGBB value including the alpha channel.
        ColorPickerBuilder builder = ColorPickerBuilder.with(AnimeChooseKeypadImageActivity.this)
                .setTitle("Choose color")
                .initialColor(defaultColor)
                .wheelType(ColorPickerDialog.ColorPickerPreset.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new ColorSelectListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorOkListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int chosenColor, Integer[] allColors) {
                        // Must come before applyTextColor, which reads this field rather than
                        // taking the color as an argument.
                        selectedColor = chosenColor;

                        applyTextColor(true);
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color == null) continue;
                                if (sb == null) sb = new StringBuilder("Color List:");
                                String ss = "\r\n#" + Integer.toHexString(color).toUpperCase();
                                sb.append(ss);
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright));
        builder.build().show();
    }

    /**
     * Blocks the five main controls while the chooser is open; the dismiss listener and the end of
     * the item handler both call enableControls, and a second call is harmless. Take Photo needs
     * AppSettings.permissionGranted and then the camera permission. If the camera permission is
     * missing it is requested, and the launch continues in onRequestPermissionsResult. Choose from
     * Library needs only AppSettings.permissionGranted.
     */
    private void showPhotoSourceDialog() {
        final String[] options = {"Take Photo", "Choose from Library", "Cancel"};

        disableControls();

        final OptionsListDialog photoSourceDialog = new OptionsListDialog(AnimeChooseKeypadImageActivity.this,
                options);
        photoSourceDialog.title("Select Photo!")
                .titleBackgroundColor(getResources().getColor(R.color.dialog_top_color))
                .showAnimation("a")
                .dismissAnimation("b").show();

        photoSourceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                enableControls();
            }
        });

        photoSourceDialog.setOnOptionClickListener(new OptionClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                try {
                    // Choices are matched by their text, so these strings must equal the entries
                    // of options exactly; reordering the array alone does not change behavior.
                    if (options[position]
                            .equals("Take Photo")) {
                        if(AppSettings.permissionGranted){
                        if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestCameraPermission();
                        } else {
                            // FileProvider.getUriForFile accepts only an authority declared for a
                            // provider in the app manifest. An undeclared one throws
                            // IllegalArgumentException, and the outer catch turns that into the
                            // Not Supported Device toast.
                            String fileProviderPackageName = getPackageName() + ".provider";

                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri uri = null;
                            try {
                                uri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? FileProvider.getUriForFile(AnimeChooseKeypadImageActivity.this,
                                        fileProviderPackageName, tempPhotoFile) : Uri.fromFile(tempPhotoFile);
                            } catch (NullPointerException ex)
                            {

                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // Request code 99 routes the result to CameraImageTask in
                            // onActivityResult, which reads the photo back from tempPhotoFile.
                            startActivityForResult(intent, 99);
                        }

                    }
                        else {
                            Toast.makeText(getApplicationContext(), "Please allow to read storage!", Toast.LENGTH_LONG).show();

                        }
                        // Runs after a camera launch, a permission request or the storage toast
                        // alike, so the chooser closes in every Take Photo case.
                        photoSourceDialog.dismiss();
                    } else if (options[position]
                            .equals("Choose from Library")) {
                        if(AppSettings.permissionGranted) {
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                            // Request code 98 routes the result to ImportImageTask, which resolves
                            // the picked URI to a file path.
                            startActivityForResult(intent, 98);
                        }
                        else {
                            Toast.makeText(getApplicationContext(), "Please allow to read storage!", Toast.LENGTH_LONG).show();

                        }
                        photoSourceDialog.dismiss();
                    } else if (options[position].equals("Cancel")) {
                        photoSourceDialog.dismiss();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Not Supported Device", Toast.LENGTH_LONG).show();

                }
                enableControls();
            }
        });
    }

    // Shows the choose-background button once a background color is set for the current orientation
    private void updateChooseBgVisibility() {
        // No branch hides the button, and nothing else in this class does either, so the button
        // stays visible once onCreate shows it.
        if (AppSettings.portraitColorBackground && AppSettings.landscapeColorBackground) {
            chooseBgButton.setVisibility(View.VISIBLE);
        } else if (AppSettings.portraitColorBackground && !landscapeMode) {
            chooseBgButton.setVisibility(View.VISIBLE);
        } else if (AppSettings.landscapeColorBackground && landscapeMode) {
            chooseBgButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callers run clearKeyBackgrounds first and this method right after, so each key is handed
     * keyDrawable afresh once applyTheme has set its alpha. From API 16 setBackground is used;
     * older versions take the deprecated setBackgroundDrawable, which does the same.
     */
    private void applyKeyBackgrounds() {
        if (Build.VERSION.SDK_INT >= 16) {
            qKey.setBackground(keyDrawable);
            wKey.setBackground(keyDrawable);
            eKey.setBackground(keyDrawable);
            rKey.setBackground(keyDrawable);
            tKey.setBackground(keyDrawable);
            yKey.setBackground(keyDrawable);
            uKey.setBackground(keyDrawable);
            iKey.setBackground(keyDrawable);
            oKey.setBackground(keyDrawable);
            pKey.setBackground(keyDrawable);
            aKey.setBackground(keyDrawable);
            sKey.setBackground(keyDrawable);
            dKey.setBackground(keyDrawable);
            fKey.setBackground(keyDrawable);
            gKey.setBackground(keyDrawable);
            hKey.setBackground(keyDrawable);
            jKey.setBackground(keyDrawable);
            kKey.setBackground(keyDrawable);
            lKey.setBackground(keyDrawable);
            zKey.setBackground(keyDrawable);
            xKey.setBackground(keyDrawable);
            cKey.setBackground(keyDrawable);
            vKey.setBackground(keyDrawable);
            bKey.setBackground(keyDrawable);
            nKey.setBackground(keyDrawable);
            mKey.setBackground(keyDrawable);
            dotKey.setBackground(keyDrawable);
            commaKey.setBackground(keyDrawable);
            shiftKey.setBackground(keyDrawable);
            deleteKey.setBackground(keyDrawable);
            spaceKey.setBackground(keyDrawable);
            enterKey.setBackground(keyDrawable);
            numKey.setBackground(keyDrawable);
            weightLayout.setBackground(keyboardBgDrawable);
        } else {
            qKey.setBackgroundDrawable(keyDrawable);
            wKey.setBackgroundDrawable(keyDrawable);
            eKey.setBackgroundDrawable(keyDrawable);
            rKey.setBackgroundDrawable(keyDrawable);
            tKey.setBackgroundDrawable(keyDrawable);
            yKey.setBackgroundDrawable(keyDrawable);
            uKey.setBackgroundDrawable(keyDrawable);
            iKey.setBackgroundDrawable(keyDrawable);
            oKey.setBackgroundDrawable(keyDrawable);
            pKey.setBackgroundDrawable(keyDrawable);
            aKey.setBackgroundDrawable(keyDrawable);
            sKey.setBackgroundDrawable(keyDrawable);
            dKey.setBackgroundDrawable(keyDrawable);
            fKey.setBackgroundDrawable(keyDrawable);
            gKey.setBackgroundDrawable(keyDrawable);
            hKey.setBackgroundDrawable(keyDrawable);
            jKey.setBackgroundDrawable(keyDrawable);
            kKey.setBackgroundDrawable(keyDrawable);
            lKey.setBackgroundDrawable(keyDrawable);
            zKey.setBackgroundDrawable(keyDrawable);
            xKey.setBackgroundDrawable(keyDrawable);
            cKey.setBackgroundDrawable(keyDrawable);
            vKey.setBackgroundDrawable(keyDrawable);
            bKey.setBackgroundDrawable(keyDrawable);
            nKey.setBackgroundDrawable(keyDrawable);
            mKey.setBackgroundDrawable(keyDrawable);
            dotKey.setBackgroundDrawable(keyDrawable);
            commaKey.setBackgroundDrawable(keyDrawable);
            shiftKey.setBackgroundDrawable(keyDrawable);
            deleteKey.setBackgroundDrawable(keyDrawable);
            spaceKey.setBackgroundDrawable(keyDrawable);
            enterKey.setBackgroundDrawable(keyDrawable);
            numKey.setBackgroundDrawable(keyDrawable);
            weightLayout.setBackgroundDrawable(keyboardBgDrawable);
        }
    }

    /**
     * Leaves weightLayout alone; only the 33 keys lose their background until applyKeyBackgrounds
     * sets it again.
     */
    private void clearKeyBackgrounds() {
        if (Build.VERSION.SDK_INT >= 16) {
            qKey.setBackground(null);
            wKey.setBackground(null);
            eKey.setBackground(null);
            rKey.setBackground(null);
            tKey.setBackground(null);
            yKey.setBackground(null);
            uKey.setBackground(null);
            iKey.setBackground(null);
            oKey.setBackground(null);
            pKey.setBackground(null);
            aKey.setBackground(null);
            sKey.setBackground(null);
            dKey.setBackground(null);
            fKey.setBackground(null);
            gKey.setBackground(null);
            hKey.setBackground(null);
            jKey.setBackground(null);
            kKey.setBackground(null);
            lKey.setBackground(null);
            zKey.setBackground(null);
            xKey.setBackground(null);
            cKey.setBackground(null);
            vKey.setBackground(null);
            bKey.setBackground(null);
            nKey.setBackground(null);
            mKey.setBackground(null);
            dotKey.setBackground(null);
            commaKey.setBackground(null);
            shiftKey.setBackground(null);
            deleteKey.setBackground(null);
            spaceKey.setBackground(null);
            enterKey.setBackground(null);
            numKey.setBackground(null);
        } else {
            qKey.setBackgroundDrawable(null);
            wKey.setBackgroundDrawable(null);
            eKey.setBackgroundDrawable(null);
            rKey.setBackgroundDrawable(null);
            tKey.setBackgroundDrawable(null);
            yKey.setBackgroundDrawable(null);
            uKey.setBackgroundDrawable(null);
            iKey.setBackgroundDrawable(null);
            oKey.setBackgroundDrawable(null);
            pKey.setBackgroundDrawable(null);
            aKey.setBackgroundDrawable(null);
            sKey.setBackgroundDrawable(null);
            dKey.setBackgroundDrawable(null);
            fKey.setBackgroundDrawable(null);
            gKey.setBackgroundDrawable(null);
            hKey.setBackgroundDrawable(null);
            jKey.setBackgroundDrawable(null);
            kKey.setBackgroundDrawable(null);
            lKey.setBackgroundDrawable(null);
            zKey.setBackgroundDrawable(null);
            xKey.setBackgroundDrawable(null);
            cKey.setBackgroundDrawable(null);
            vKey.setBackgroundDrawable(null);
            bKey.setBackgroundDrawable(null);
            nKey.setBackgroundDrawable(null);
            mKey.setBackgroundDrawable(null);
            dotKey.setBackgroundDrawable(null);
            commaKey.setBackgroundDrawable(null);
            shiftKey.setBackgroundDrawable(null);
            deleteKey.setBackgroundDrawable(null);
            spaceKey.setBackgroundDrawable(null);
            enterKey.setBackgroundDrawable(null);
            numKey.setBackgroundDrawable(null);
        }
    }

    /**
     * With a height of 0, each layout's height comes from its weight. Between the two, the preview
     * gets 4.5 parts to 5 for the buttons in portrait, and 4 parts to 5 in landscape.
     * landscapeMode is updated before refreshPreviewImage, which reads it to pick the image file
     * or color.
     */
    private void applyOrientationLayout(boolean landscape) {
        if (!landscape) {
            weightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            weightParams.weight = 4.5f;
            previewLayout.setLayoutParams(weightParams);

            weightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            weightParams.weight = 5.0f;
            buttonsLayout.setLayoutParams(weightParams);
            landscapeMode = false;
        } else {
            weightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            weightParams.weight = 4.0f;
            previewLayout.setLayoutParams(weightParams);

            weightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            weightParams.weight = 5.0f;
            buttonsLayout.setLayoutParams(weightParams);
            landscapeMode = true;
        }
        refreshPreviewImage();
    }

    /**
     * Creates a new non-cancelable dialog on every call, replaces the field with it, and disables
     * the five main controls. hideProgressAndShowAd dismisses the dialog held in the field and
     * enables the controls again.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(AnimeChooseKeypadImageActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.setTitle(getResources().getString(R.string.app_name));
        progressDialog.show();
        disableControls();
    }

    /**
     * Needs percentText already found, since it writes the starting percentage; onCreate looks it
     * up before calling this. Both the transparency listener and the key lookups here must run
     * before the first applyTheme.
     */
    private void bindViews() {
        selectedColor = getResources().getColor(R.color.top_bg);

        qKey = (ImageButton) findViewById(R.id.buttonq);
        wKey = (ImageButton) findViewById(R.id.buttonw);
        eKey = (ImageButton) findViewById(R.id.buttone);
        rKey = (ImageButton) findViewById(R.id.buttonr);
        tKey = (ImageButton) findViewById(R.id.buttont);
        yKey = (ImageButton) findViewById(R.id.buttony);
        uKey = (ImageButton) findViewById(R.id.buttonu);
        iKey = (ImageButton) findViewById(R.id.buttoni);
        oKey = (ImageButton) findViewById(R.id.buttono);
        pKey = (ImageButton) findViewById(R.id.buttonp);
        aKey = (ImageButton) findViewById(R.id.buttona);
        sKey = (ImageButton) findViewById(R.id.buttons);
        dKey = (ImageButton) findViewById(R.id.buttond);
        fKey = (ImageButton) findViewById(R.id.buttonf);
        gKey = (ImageButton) findViewById(R.id.buttong);
        hKey = (ImageButton) findViewById(R.id.buttonh);
        jKey = (ImageButton) findViewById(R.id.buttonj);
        kKey = (ImageButton) findViewById(R.id.buttonk);
        lKey = (ImageButton) findViewById(R.id.buttonl);
        zKey = (ImageButton) findViewById(R.id.buttonz);
        xKey = (ImageButton) findViewById(R.id.buttonx);
        cKey = (ImageButton) findViewById(R.id.buttonc);
        vKey = (ImageButton) findViewById(R.id.buttonv);
        bKey = (ImageButton) findViewById(R.id.buttonb);
        nKey = (ImageButton) findViewById(R.id.buttonn);
        mKey = (ImageButton) findViewById(R.id.buttonm);
        dotKey = (ImageButton) findViewById(R.id.buttondot);
        commaKey = (ImageButton) findViewById(R.id.buttoncomma);
        shiftKey = (ImageButton) findViewById(R.id.buttonshift);
        deleteKey = (ImageButton) findViewById(R.id.buttonDel);
        enterKey = (ImageButton) findViewById(R.id.buttonENter);
        numKey = (ImageButton) findViewById(R.id.buttonnum);
        menuButton = (ImageButton) findViewById(R.id.MenuButton);
        closeButton = (ImageButton) findViewById(R.id.closeButton);
        emojiButton = (ImageButton) findViewById(R.id.emojiButton);
        searchButton = (ImageButton) findViewById(R.id.searchButton);
        spaceKey = (ImageButton) findViewById(R.id.buttonSpace1);

        qLabel = (TextView) findViewById(R.id.textViewq);
        wLabel = (TextView) findViewById(R.id.textVieww);
        eLabel = (TextView) findViewById(R.id.textViewe);
        rLabel = (TextView) findViewById(R.id.textViewr);
        tLabel = (TextView) findViewById(R.id.textViewt);
        yLabel = (TextView) findViewById(R.id.textViewy);
        uLabel = (TextView) findViewById(R.id.textViewu);
        iLabel = (TextView) findViewById(R.id.textViewi);
        oLabel = (TextView) findViewById(R.id.textViewo);
        pLabel = (TextView) findViewById(R.id.textViewp);
        aLabel = (TextView) findViewById(R.id.textViewa);
        sLabel = (TextView) findViewById(R.id.textViews);
        dLabel = (TextView) findViewById(R.id.textViewd);
        fLabel = (TextView) findViewById(R.id.textViewf);
        gLabel = (TextView) findViewById(R.id.textViewg);
        hLabel = (TextView) findViewById(R.id.textViewh);
        jLabel = (TextView) findViewById(R.id.textViewj);
        kLabel = (TextView) findViewById(R.id.textViewk);
        lLabel = (TextView) findViewById(R.id.textViewl);
        zLabel = (TextView) findViewById(R.id.textViewz);
        xLabel = (TextView) findViewById(R.id.textViewx);
        cLabel = (TextView) findViewById(R.id.textViewc);
        vLabel = (TextView) findViewById(R.id.textViewv);
        bLabel = (TextView) findViewById(R.id.textViewb);
        nLabel = (TextView) findViewById(R.id.textViewn);
        mLabel = (TextView) findViewById(R.id.textViewm);
        dotLabel = (TextView) findViewById(R.id.textViewdot);
        commaLabel = (TextView) findViewById(R.id.textViewcomma);
        numLabel = (TextView) findViewById(R.id.textViewnum);

        deleteIconView = (ImageView) findViewById(R.id.delIcon);
        shiftIconView = (ImageView) findViewById(R.id.shiftIcon);
        spaceIconView = (ImageView) findViewById(R.id.spaceIcon);
        enterIconView = (ImageView) findViewById(R.id.enterIcon);

        transparencySeekBar = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);
        // The percentage uses integer division against 255. A saved keyAlpha of 128 gives 12800 /
        // 255 = 50, shown as 50%, and 255 gives 100%.
        percentText.setText((AppSettings.keyAlpha * 100) / 255 + "%");
        // Set before the listener is attached, so loading the saved value does not run
        // onProgressChanged and leaves topBarAlpha untouched.
        transparencySeekBar.setProgress(AppSettings.keyAlpha);
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the AppSettings values change while dragging; nothing is redrawn or saved
                // until onStopTrackingTouch.
                AppSettings.keyAlpha = progress;
                percentText.setText((progress * 100) / 255 + "%");

                // The top bar follows the key transparency, doubled and capped at opaque
                if (AppSettings.keyAlpha <= 127) {
                    // At 40 or below, topBarAlpha keeps its previous value. For example, 100
                    // gives 200, 127 gives 254, and 128 or more gives 255.
                    if (AppSettings.keyAlpha > 40) {
                        AppSettings.topBarAlpha = AppSettings.keyAlpha * 2;
                    }
                } else AppSettings.topBarAlpha = 255;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // applyTheme sets the new alphas on keyDrawable and keyboardBgDrawable, and the
                // clear-then-apply pair reattaches the key drawable to every key. Both alphas are
                // then saved under transparentTopbg and KeyTrans.
                applyTheme();
                clearKeyBackgrounds();
                applyKeyBackgrounds();

                prefsEditor.putInt("transparentTopbg", AppSettings.topBarAlpha);
                prefsEditor.putInt("KeyTrans", AppSettings.keyAlpha);
                if (AppSettings.useApply) {
                    prefsEditor.apply();
                } else
                    prefsEditor.commit();

            }
        });
    }

    /**
     * Finds the three tab panels, then wires the text color list and the font list, both of which
     * save their choice and trigger the delayed redraw.
     */
    private void setupFontPanels() {
        imagePanel = (RelativeLayout) findViewById(R.id.ImageLayout);
        colorPanel = (RelativeLayout) findViewById(R.id.FontColorLayout);
        fontPanel = (RelativeLayout) findViewById(R.id.FontSelectLayout);

        fontColorList = (HorizontalListView) findViewById(R.id.FontColorList);
        fontList = (HorizontalListView) findViewById(R.id.FontList);

        // ---------------- FONT COLOR ADAPTER
        ColorPaletteAdapter fontColorAdapter = new ColorPaletteAdapter(getApplicationContext(), colorPalette);
        fontColorList.setAdapter(fontColorAdapter);
        fontColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Palette position 0 opens the custom text color picker; every other position
                // applies its color at once.
                if (position == 0) {
                    showColorPicker(false, true);
                } else {
                    // The palette value goes into selectedColor first because applyTextColor reads
                    // it from there.
                    selectedColor = colorPalette[position];
                    applyTextColor(true);
                }
            }
        });

        // ---------------- FONT ADAPTER
        populateFontNames();
        // The adapter gets the same list whose positions are saved as CurrFontStyle and used as
        // fontIndex.
        final FontListAdapter fontAdapter = new FontListAdapter(getApplicationContext(), fontNames);
        fontList.setAdapter(fontAdapter);
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping the font already in use does nothing. A new choice resets layoutType and
                // flg_lang_change to 0, saves the position as CurrFontStyle and refreshes the list
                // rows. It then redraws through refreshKeyboardAfterDelay, whose applyTheme loads
                // the new typeface.
                if (position != AppSettings.fontIndex) {
                    AppSettings.layoutType = 0;
                    prefsEditor.putInt("flg_lang_change", 0);
                    prefsEditor.putInt("CurrFontStyle", position);
                    if (AppSettings.useApply) {
                        prefsEditor.apply();
                    } else
                        prefsEditor.commit();

                    AppSettings.fontIndex = position;
                    fontAdapter.notifyDataSetChanged();
                    refreshKeyboardAfterDelay();
                }
            }
        });
    }

    /**
     * Order is significant because each index is saved as CurrFontStyle and used to index
     * fontAssets. Index 0 is the built-in default and never reaches fontAssets.
     */
    private void populateFontNames() {
        // Rebuilt from scratch on each call. With "Default" plus 32 font names the list holds 33
        // entries, positions 0 to 32, so AppSettings.fontAssets needs an entry at every index from
        // 1 to 32 for each choice to load.
        fontNames = new ArrayList<String>();

        fontNames.add("Default");

        fontNames.add("Serif-Regular");
        fontNames.add("Serif-Bold");
        fontNames.add("Serif-Italic");
        fontNames.add("Serif-Bolditalic");
        fontNames.add("Closeup Font");
        fontNames.add("Panefresco Font");
        fontNames.add("Aardvark Cafe Font");
        fontNames.add("Ultra Font");
        fontNames.add("Typewritter Font");
        fontNames.add("AYearWithoutRain Font");
        fontNames.add("AA TypeWritter Font");
        fontNames.add("Abricos Font");
        fontNames.add("Texgy Recursor Font");
        fontNames.add("King Richard Font");
        fontNames.add("Alienoid Flux Font");
        fontNames.add("Leander Font");
        fontNames.add("Maiden Orange Font");
        fontNames.add("Marketing Script Font");
        fontNames.add("Becker Font");
        fontNames.add("Podkova Font");
        fontNames.add("Renault Font");
        fontNames.add("X-Files Font");
        fontNames.add("Monitorica-Rg Font");
        fontNames.add("Johanna Italic Font");
        fontNames.add("London Font");
        fontNames.add("Sofia Font");
        fontNames.add("Slot Font");
        fontNames.add("ShortStack Font");
        fontNames.add("Rousseau Font");
        fontNames.add("Twilight Font");
        fontNames.add("Kenny Font");
        fontNames.add("Redressed Font");
    }

    /**
     * Returns the bitmap turned upright according to the file's EXIF orientation, as a mutable
     * ARGB_8888 copy. Orientations other than the three rotations, such as mirrored ones, count as
     * 0 and leave the pixels unrotated. An IOException while reading EXIF returns null, which
     * makes the caller's later compress call throw inside its own try block.
     */
    public static Bitmap rotateBitmapByExif(File imageFile, Bitmap bmp) {
        int rotationAngle = 0;

        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
            }
        } catch (IOException ex) {
            return null;
        }

        if (rotationAngle != 0) {
            int w = bmp.getWidth();
            int h = bmp.getHeight();

            Matrix mtx = new Matrix();
            // createBitmap with a rotation matrix sizes the result to the rotated bounds, so a 90
            // or 270 degree turn swaps the dimensions: a 4000 by 3000 bitmap comes back 3000 by
            // 4000.
            mtx.preRotate(rotationAngle);

            bmp = Bitmap.createBitmap(bmp, 0, 0, w, h, mtx, false);
        }
        // Runs for every orientation, including 0, so callers always get a separate mutable
        // bitmap.
        return bmp.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Custom color for the keyboard background. Unlike a palette tap, OK applies the color to both
     * orientations at once: both color flags become true and both palette ids are reset to 0. The
     * usual delayed redraw then runs and ends with a success toast.
     */
    private void pickBackgroundColor() {
        ColorPickerBuilder builder = ColorPickerBuilder.with(AnimeChooseKeypadImageActivity.this)
                .setTitle("Choose color")
                .initialColor(defaultColor)
                .wheelType(ColorPickerDialog.ColorPickerPreset.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new ColorSelectListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorOkListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int chosenColor, Integer[] allColors) {
                        AppSettings.backgroundColor = chosenColor;

                        AppSettings.portraitColorBackground = true;
                        prefsEditor.putBoolean("ispotraitbgcolorchange", true);

                        AppSettings.landscapeColorBackground = true;
                        prefsEditor.putBoolean("islandscapebgcolorchange", true);

                        // defaultBgColor is the one saved background color for both orientations,
                        // just as refreshPreviewImage reads the single AppSettings.backgroundColor
                        // for both.
                        prefsEditor.putInt("defaultBgColor", AppSettings.backgroundColor);

                        AppSettings.portraitBgColorId = 0;
                        prefsEditor.putInt("backgroundColorsetid", 0);

                        AppSettings.landscapeBgColorId = 0;
                        prefsEditor.putInt("backgroundColorsetidLand", 0);

                        if (AppSettings.useApply) {
                            prefsEditor.apply();
                        } else
                            prefsEditor.commit();
                        updateChooseBgVisibility();
                        showProgress();
                        // applyOrientationLayout re-runs refreshPreviewImage, which now shows the
                        // chosen color because the color flag for the current orientation is true.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                applyOrientationLayout(landscapeMode);
                                applyTheme();
                                clearKeyBackgrounds();
                                applyKeyBackgrounds();

                            }
                        }, 2000);

                        // Both delays count from the same moment, so the progress dialog stays up
                        // for about a second after the redraw at 2000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressAndShowAd();
                                Toast.makeText(getApplicationContext(), "Keyboard Background Color Successfully Set", Toast.LENGTH_SHORT).show();

                            }
                        }, 3000);
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color == null) continue;
                                if (sb == null) sb = new StringBuilder("Color List:");
                                String ss = "\r\n#" + Integer.toHexString(color).toUpperCase();
                                sb.append(ss);
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright));
        builder.build().show();
    }

    private void applyTheme() {
        // Index 0 loads style1.ttf and falls back to the bold default typeface if that asset
        // cannot be read.
        if (AppSettings.fontIndex == 0) {
            try {
                keyTypeface = Typeface.createFromAsset(getAssets(), "style1.ttf");
            } catch (Exception e) {
                keyTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            }
        } else {
            // The position tapped in fontList becomes fontIndex and is used directly as an
            // index into fontAssets, so fontNames must line up with fontAssets entry for entry. Only
            // index 0 has a fallback typeface; a missing asset for any other index throws out of
            // applyTheme.
            keyTypeface = Typeface.createFromAsset(getAssets(), AppSettings.fontAssets[AppSettings.fontIndex]);
        }
        // The eight icon drawables are fetched anew on each call and stored in the fields declared
        // after this method.
        closeDrawable = getResources().getDrawable(R.drawable.close_unpresed10);
        menuDrawable = getResources().getDrawable(R.drawable.menu_unpresed10);
        emojiDrawable = getResources().getDrawable(R.drawable.emoji_unpresed10);
        searchDrawable = getResources().getDrawable(R.drawable.search_unpresed10);
        shiftDrawable = getResources().getDrawable(R.drawable.btn_shift_off10);
        backDrawable = getResources().getDrawable(R.drawable.btn_back10);
        spaceDrawable = getResources().getDrawable(R.drawable.btn_space10);
        enterDrawable = getResources().getDrawable(R.drawable.btn_enter10);

        qLabel.setTypeface(keyTypeface);
        wLabel.setTypeface(keyTypeface);
        eLabel.setTypeface(keyTypeface);
        rLabel.setTypeface(keyTypeface);
        tLabel.setTypeface(keyTypeface);
        yLabel.setTypeface(keyTypeface);
        uLabel.setTypeface(keyTypeface);
        iLabel.setTypeface(keyTypeface);
        oLabel.setTypeface(keyTypeface);
        pLabel.setTypeface(keyTypeface);
        aLabel.setTypeface(keyTypeface);
        sLabel.setTypeface(keyTypeface);
        dLabel.setTypeface(keyTypeface);
        fLabel.setTypeface(keyTypeface);
        gLabel.setTypeface(keyTypeface);
        hLabel.setTypeface(keyTypeface);
        jLabel.setTypeface(keyTypeface);
        kLabel.setTypeface(keyTypeface);
        lLabel.setTypeface(keyTypeface);
        zLabel.setTypeface(keyTypeface);
        xLabel.setTypeface(keyTypeface);
        cLabel.setTypeface(keyTypeface);
        vLabel.setTypeface(keyTypeface);
        bLabel.setTypeface(keyTypeface);
        nLabel.setTypeface(keyTypeface);
        mLabel.setTypeface(keyTypeface);
        dotLabel.setTypeface(keyTypeface);
        commaLabel.setTypeface(keyTypeface);
        numLabel.setTypeface(keyTypeface);
        qLabel.setTextColor(AppSettings.keyTextColor);
        wLabel.setTextColor(AppSettings.keyTextColor);
        eLabel.setTextColor(AppSettings.keyTextColor);
        rLabel.setTextColor(AppSettings.keyTextColor);
        tLabel.setTextColor(AppSettings.keyTextColor);
        yLabel.setTextColor(AppSettings.keyTextColor);
        uLabel.setTextColor(AppSettings.keyTextColor);
        iLabel.setTextColor(AppSettings.keyTextColor);
        oLabel.setTextColor(AppSettings.keyTextColor);
        pLabel.setTextColor(AppSettings.keyTextColor);
        aLabel.setTextColor(AppSettings.keyTextColor);
        sLabel.setTextColor(AppSettings.keyTextColor);
        dLabel.setTextColor(AppSettings.keyTextColor);
        fLabel.setTextColor(AppSettings.keyTextColor);
        gLabel.setTextColor(AppSettings.keyTextColor);
        hLabel.setTextColor(AppSettings.keyTextColor);
        jLabel.setTextColor(AppSettings.keyTextColor);
        kLabel.setTextColor(AppSettings.keyTextColor);
        lLabel.setTextColor(AppSettings.keyTextColor);
        zLabel.setTextColor(AppSettings.keyTextColor);
        xLabel.setTextColor(AppSettings.keyTextColor);
        cLabel.setTextColor(AppSettings.keyTextColor);
        vLabel.setTextColor(AppSettings.keyTextColor);
        bLabel.setTextColor(AppSettings.keyTextColor);
        nLabel.setTextColor(AppSettings.keyTextColor);
        mLabel.setTextColor(AppSettings.keyTextColor);
        dotLabel.setTextColor(AppSettings.keyTextColor);
        commaLabel.setTextColor(AppSettings.keyTextColor);
        numLabel.setTextColor(AppSettings.keyTextColor);
        // SRC_IN keeps each icon's shape, taken from its alpha, and replaces its color with
        // keyTextColor, so the icons always match the key text.
        closeDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        menuDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        emojiDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        searchDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        shiftDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        backDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        spaceDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        enterDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));

        // Only the icons and the top background are set here; the keys get keyDrawable from
        // applyKeyBackgrounds, which each caller runs together with this method.
        if (Build.VERSION.SDK_INT >= 16) {
            deleteIconView.setBackground(backDrawable);
            enterIconView.setBackground(enterDrawable);
            shiftIconView.setBackground(shiftDrawable);
            spaceIconView.setBackground(spaceDrawable);
            menuButton.setBackground(menuDrawable);
            emojiButton.setBackground(emojiDrawable);
            searchButton.setBackground(searchDrawable);
            closeButton.setBackground(closeDrawable);
            weightLayout.setBackground(keyboardBgDrawable);
        } else {
            deleteIconView.setBackgroundDrawable(backDrawable);
            enterIconView.setBackgroundDrawable(enterDrawable);
            shiftIconView.setBackgroundDrawable(shiftDrawable);
            spaceIconView.setBackgroundDrawable(spaceDrawable);
            menuButton.setBackgroundDrawable(menuDrawable);
            emojiButton.setBackgroundDrawable(emojiDrawable);
            searchButton.setBackgroundDrawable(searchDrawable);
            closeButton.setBackgroundDrawable(closeDrawable);
            weightLayout.setBackgroundDrawable(keyboardBgDrawable);
        }
        // Alphas are on the seek bar's 0 to 255 scale. Because keyDrawable is one shared instance,
        // this single call sets the transparency of every key. Both drawables must already be set
        // by onCreate before the first call.
        keyDrawable.setAlpha(AppSettings.keyAlpha);
        keyboardBgDrawable.setAlpha(AppSettings.topBarAlpha);

    }

    /**
     * Reassigned by every applyTheme call, and read nowhere else.
     */
    Drawable closeDrawable, menuDrawable, emojiDrawable, searchDrawable, shiftDrawable, backDrawable, spaceDrawable, enterDrawable;

    /**
     * Asks only while the camera permission is still missing; the user's answer comes back to
     * onRequestPermissionsResult under cameraRequestCode. requestPermissions exists from API 23,
     * which the annotation marks for lint.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestCameraPermission() {
        if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    cameraRequestCode);
        }
    }

    /**
     * Only these five views are toggled; the tab buttons, settings button, back button and color
     * lists stay usable while a dialog is up.
     */
    private void disableControls() {
        chooseBgButton.setClickable(false);
        colorButton.setClickable(false);
        fontButton.setClickable(false);
        portraitButton.setClickable(false);
        landscapeButton.setClickable(false);
    }

    private void enableControls() {
        chooseBgButton.setClickable(true);
        colorButton.setClickable(true);
        fontButton.setClickable(true);
        portraitButton.setClickable(true);
        landscapeButton.setClickable(true);
    }

    /**
     * Dismisses the progress dialog if it is showing and re-enables the controls only in that
     * case; any exception from the dismissal is swallowed. An interstitial is shown only when one
     * is loaded. Once it closes, the loaded flag is cleared and a new ad is requested; a reported
     * failure only clears the flag.
     */
    private void hideProgressAndShowAd() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                enableControls();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        if (InterstitialAdManager.interstitialAd != null && InterstitialAdManager.loaded) {
            try {
                InterstitialAdManager.interstitialAd.show(AnimeChooseKeypadImageActivity.this);
                InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new AdEventCallbacks() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        InterstitialAdManager.loaded = false;
                        interstitialAds.loadAd(getApplicationContext());
                    }

                    @Override
                    public void onAdFailedToLoad(AdError adError) {
                        super.onAdFailedToLoad(adError);
                        InterstitialAdManager.loaded = false;
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Wires the background palette: position 0 opens pickBackgroundColor, and any other position
     * sets that color at once.
     */
    private void setupBgColorPanel() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "heavy.otf");
        RelativeLayout bgColorPanel = (RelativeLayout) findViewById(R.id.ImageBgLayout);
        RelativeLayout opacityPanel = (RelativeLayout) findViewById(R.id.OpacityLayout);

        bgColorList = (HorizontalListView) findViewById(R.id.BgColorList);

        final ColorPaletteAdapter bgColorAdapter = new ColorPaletteAdapter(getApplicationContext(), colorPalette);
        bgColorList.setAdapter(bgColorAdapter);
        bgColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position != 0) {
                    selectedColor = AppSettings.backgroundColor = colorPalette[position];

                    // The position is saved only for the current orientation, yet both color flags
                    // below are switched on. For example, tapping position 3 in portrait saves
                    // backgroundColorsetid 3 and leaves backgroundColorsetidLand unchanged.
                    // colorPalette[3] is then the background in both orientations.
                    if (!landscapeMode) {
                        AppSettings.portraitBgColorId = position;
                        prefsEditor.putInt("backgroundColorsetid", position);
                    } else {
                        AppSettings.landscapeBgColorId = position;
                        prefsEditor.putInt("backgroundColorsetidLand", position);
                    }
                    AppSettings.portraitColorBackground = true;
                    prefsEditor.putBoolean("ispotraitbgcolorchange", true);

                    AppSettings.landscapeColorBackground = true;
                    prefsEditor.putBoolean("islandscapebgcolorchange", true);
                    prefsEditor.putInt("defaultBgColor", AppSettings.backgroundColor);
                    if (AppSettings.useApply) {
                        prefsEditor.apply();
                    } else
                        prefsEditor.commit();
                    updateChooseBgVisibility();
                    // Same two-step cycle as pickBackgroundColor: redraw at 2000 ms, then
                    // dismissal, possible ad and toast at 3000 ms.
                    showProgress();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            applyOrientationLayout(landscapeMode);
                            applyTheme();
                            clearKeyBackgrounds();
                            applyKeyBackgrounds();

                        }
                    }, 2000);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressAndShowAd();

                            Toast.makeText(getApplicationContext(), "Background Color Successfully Set", Toast.LENGTH_SHORT).show();

                        }
                    }, 3000);

                } else {
                    pickBackgroundColor();
                }

            }
        });
    }

    /**
     * Shows a dropdown under anchorButton with the share and rate items. The fourth PopupWindow
     * argument makes the popup focusable, and the empty BitmapDrawable background lets a touch
     * outside close it on older platform versions.
     */
    @SuppressLint("NewApi")
    public void showKeyboardSettingsPopup(final Context context, final ImageButton anchorButton) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.popupdialog, null);

        ListView list = (ListView) popupView.findViewById(R.id.listView1);

        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.menu_list_items_green, R.id.textdata, popupItems);
        list.setAdapter(adapter);

        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true
        );

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);

        int popupXPos, popupYPos;
        // getDimension returns pixels already scaled for the screen density; the cast drops any
        // fraction.
        popupXPos = (int) this.getResources().getDimension(R.dimen.popup_x);
        popupYPos = (int) this.getResources().getDimension(R.dimen.popup_y);

        // The offsets shift the popup from the anchor's bottom-left corner.
        popupWindow.showAsDropDown(anchorButton, popupXPos, popupYPos);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                switch (position) {
                    case 0:
                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        i.setType("text/plain");
                        // The share text is the share_message string with the package name
                        // appended directly, with no separator added here.
                        i.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.share_message) + getPackageName());
                        startActivity(Intent.createChooser(i, "share via"));
                        break;
                    case 1:
                        AppLinks.rateApp(getApplicationContext());
                        break;
                    default:
                        // Only two items exist, so this branch is not reached. If it were, the
                        // popup would stay open, because returning skips dismiss.
                        return;
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Clears the old bitmap first so that a missing file does not leave the previous image
     * showing. Each orientation shows its saved photo on white when its color flag is off, or a
     * plain fill of AppSettings.backgroundColor when it is on. decodeFile returns null for a
     * missing or unreadable file, which leaves just the white background.
     */
    void refreshPreviewImage() {
        previewImage.setImageBitmap(null);

        if (!landscapeMode) {
            if (!AppSettings.portraitColorBackground) {
                previewImage.setBackgroundColor(Color.WHITE);
                previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
            } else {
                previewImage.setBackgroundColor(AppSettings.backgroundColor);
            }
        } else {
            if (!AppSettings.landscapeColorBackground) {
                previewImage.setBackgroundColor(Color.WHITE);
                previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
            } else {
                previewImage.setBackgroundColor(AppSettings.backgroundColor);
            }
        }
    }

    /**
     * PendingIntent matching ignores the flags. This intent, with the same target service and
     * request code 0, therefore refers to the alarm set in onBackPressed and onDestroy, and cancel
     * removes it.
     */
    public void cancelNotification() {
        Intent notificationIntent = new Intent(getApplicationContext(), AnimeShowPhotoNotification.class);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, notificationIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Log.v("StopAlaram", "cancelling notification");
    }

    /**
     * The redraw cycle used at the end of onCreate and after a font change: showProgress now, full
     * restyle at 2000 ms, then dialog dismissal and a possible ad at 3000 ms.
     */
    public void refreshKeyboardAfterDelay() {
        showProgress();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyTheme();
                clearKeyBackgrounds();
                applyKeyBackgrounds();
            }
        }, 2000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressAndShowAd();

            }
        }, 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored. Request 98 is a gallery pick, 99 a camera shot
        // and 100 a plain redraw. Any other code, including 7 from the crop screen, reloads the
        // saved preview image.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 98:
                    // Relies on the gallery returning a data intent with a URI; a null data intent
                    // makes this line throw.
                    final Uri selectedImageUri = data.getData();

                    // Copies the picked image into tempPhotoFile off the main thread, trying two
                    // ways of turning the URI into a path. If both fail, a toast is posted to the
                    // UI thread and the path stays null, which sends the decode step into the
                    // catch below. onPostExecute starts the crop screen even after a failure.
                    class ImportImageTask extends AsyncTask<Void, Void, Void> {

                        ProgressDialog progressDialog;

                        @Override
                        protected Void doInBackground(Void... params) {

                            String realPath;
                            try {
                                realPath = AppSettings.getPath(getApplicationContext(), selectedImageUri);
                            } catch (Exception e) {
                                try {
                                    realPath = AppSettings.getRealPathFromUri(getApplicationContext(), selectedImageUri);
                                } catch (Exception ex) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    realPath = null;
                                }
                            }
                            try {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // A bounds-only decode fills options.outWidth and outHeight and
                                // returns null, so this first bitmap is never used. The sample
                                // size is then computed for the screen width and for the screen
                                // height less 100 pixels.
                                options.inJustDecodeBounds = true;
                                Bitmap bitmap = BitmapFactory.decodeFile(realPath, options);
                                options.inSampleSize = AppSettings.calculateInSampleSize(options, AppSettings.screenWidth, AppSettings.screenHeight - 100);

                                options.inJustDecodeBounds = false;
                                // The second decode, with the computed sample size, yields the
                                // downscaled pixels.
                                bitmap = BitmapFactory.decodeFile(realPath, options);

                                // EXIF is read from the source file, which this task never writes;
                                // the output below carries the already rotated pixels.
                                bitmap = rotateBitmapByExif(new File(realPath), bitmap);

                                FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
                                // Quality 100 keeps JPEG loss to a minimum, and the write replaces
                                // whatever tempPhotoFile held before.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                                fileOutputStream.flush();
                                fileOutputStream.close();
                            } catch (Exception e) {
                                // An earlier photo must not reach the crop screen, which reports a
                                // missing one and closes.
                                tempPhotoFile.delete();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            Intent intent = new Intent(AnimeChooseKeypadImageActivity.this, AnimeImageCropActivity.class);
                            // The crop screen receives landscapeMode, as it stands at this moment,
                            // under the key flg.
                            intent.putExtra("flg", landscapeMode);
                            startActivityForResult(intent, 7);
                            // This is the task's own dialog, separate from the activity's
                            // progressDialog field, and it closes once the crop screen has been
                            // started.
                            progressDialog.dismiss();
                            super.onPostExecute(aVoid);
                        }

                        @Override
                        protected void onPreExecute() {
                            progressDialog = new ProgressDialog(AnimeChooseKeypadImageActivity.this,
                                    ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.show();
                            super.onPreExecute();
                        }
                    }

                    AsyncTask<Void, Void, Void> importTask;

                    importTask = new ImportImageTask();

                    // Same executor choice as elsewhere: the thread pool when useApply is set, the
                    // default executor otherwise.
                    if (AppSettings.useApply) {
                        importTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else {
                        importTask.execute(new Void[0]);
                    }
                    break;
                case 99:
                    // Reads the camera's photo from tempPhotoFile, downscales and rotates it, and
                    // writes it back over the same file. EXIF orientation is read in
                    // rotateBitmapByExif before the FileOutputStream is opened, and that order
                    // matters because opening the stream truncates the file. On failure the stack
                    // trace is printed and the file is left as the camera wrote it. The crop
                    // screen still starts.
                    class CameraImageTask extends AsyncTask<Void, Void, Void> {

                        ProgressDialog progressDialog;

                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;

                                BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), options);
                                options.inSampleSize = AppSettings.calculateInSampleSize(options, AppSettings.screenWidth, AppSettings.screenHeight - 100);

                                options.inJustDecodeBounds = false;
                                Bitmap bitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), options);
                                bitmap = rotateBitmapByExif(tempPhotoFile, bitmap);

                                FileOutputStream fos = new FileOutputStream(tempPhotoFile);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            Intent intent = new Intent(AnimeChooseKeypadImageActivity.this, AnimeImageCropActivity.class);
                            intent.putExtra("flg", landscapeMode);
                            startActivityForResult(intent, 7);
                            progressDialog.dismiss();
                            super.onPostExecute(aVoid);
                        }

                        @Override
                        protected void onPreExecute() {
                            progressDialog = new ProgressDialog(AnimeChooseKeypadImageActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.show();
                            super.onPreExecute();
                        }
                    }

                    AsyncTask<Void, Void, Void> task;
                    if (AppSettings.useApply) {
                        task = new CameraImageTask();
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else {
                        task = new CameraImageTask();
                        task.execute(new Void[0]);
                    }
                    break;
                // Only redraws the preview through the usual progress cycle, without changing any
                // setting.
                case 100:
                    try {
                        showProgress();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clearKeyBackgrounds();
                                applyKeyBackgrounds();
                                applyTheme();
                            }
                        }, 2000);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressAndShowAd();

                            }
                        }, 3000);
                    } catch (Exception e) {
                    }
                    break;
                // Covers the crop screen's result, request 7. It loads the orientation's saved
                // image without checking that orientation's color flag, forces the choose button
                // visible and redraws.
                default:
                    try {
                        if (!landscapeMode)
                            previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
                        else
                            previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));

                        chooseBgButton.setVisibility(View.VISIBLE);
                        updateChooseBgVisibility();

                        showProgress();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clearKeyBackgrounds();
                                applyKeyBackgrounds();
                                applyTheme();
                            }
                        }, 2000);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressAndShowAd();

                            }
                        }, 3000);
                    } catch (Exception ex) {
                    }
                    break;
            }

        }
    }

    /**
     * Always reports RESULT_OK and finishes. With showNotification set, it first cancels the
     * pending notification alarm and schedules a new daily one, saving the current time as
     * CurrentMiliSeconds, and then opens AnimeStartHomeActivity.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);

        if (showNotification) {
            prefsEditor.putBoolean("fiveMinNoti", false);
            try {
                Intent intent = new Intent(getApplicationContext(), AnimeShowPhotoNotification.class);
                // FLAG_CANCEL_CURRENT drops any existing matching PendingIntent and creates a new
                // one. That one then serves both to cancel the old alarm and to set the new one.
                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);

                // The date, seconds and milliseconds come from now plus alarmOffsetMillis, and the
                // hour and minute are then overwritten from AppSettings. If that moment is
                // already past, AlarmManager fires the first run at once and then daily.
                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis() + AppSettings.alarmOffsetMillis);

                prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
                // commit writes synchronously, so fiveMinNoti and CurrentMiliSeconds are stored
                // before the alarm is set.
                prefsEditor.commit();

                // For example, with now at 10:00 and an alarmOffsetMillis of 3,600,000, the date
                // is taken from 11:00 today; an alarmHour of 9 and an alarmMinute of 30 then give
                // 09:30 today.
                calendar.set(Calendar.HOUR_OF_DAY, AppSettings.alarmHour);
                calendar.set(Calendar.MINUTE, AppSettings.alarmStartMinute);
                calendar.set(Calendar.MINUTE, AppSettings.alarmMinute);

                // RTC_WAKEUP measures the trigger in wall-clock time and wakes the device, and
                // INTERVAL_DAY repeats it every 24 hours.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

            } catch (Exception e) {
            }
            // Reached only when the screen was opened with NotificationFlg set.
            startActivity(new Intent(getApplicationContext(), AnimeStartHomeActivity.class));
        }
        finish();
    }

    /**
     * The order of steps matters. The views that bindViews uses are found first, and the key and
     * top drawables are chosen before refreshPreviewImage. refreshKeyboardAfterDelay comes last,
     * so applyTheme runs only once everything it touches exists.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.image_choose_keypad_activity_green);
        AppSettings.startFlag = false;
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.bottom);

        adPolicy = new AdPreferences();
        interstitialAds = new InterstitialAdManager();
        // On entry, a loaded interstitial is shown when the app-open setting allows it; its
        // callbacks match those in hideProgressAndShowAd.
        if (adPolicy.isAppOpenEnabled(this)) {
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
                        public void onAdFailedToLoad(AdError adError) {
                            super.onAdFailedToLoad(adError);
                            InterstitialAdManager.loaded = false;
                        }
                    });
                } catch (Exception e) {
                }
            }
        }

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras returns null when there are
        // none; a missing NotificationFlg reads as false.
        showNotification = extras.getBoolean("NotificationFlg");

        String state = Environment.getExternalStorageState();
        prefs = getSharedPreferences(PreferenceKeys.PREFS_NAME, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        Typeface typeface = Typeface.createFromAsset(getAssets(), "myriad_pro_regular.ttf");
        TextView textHeader = (TextView) findViewById(R.id.textHeader);
        textHeader.setTypeface(typeface);

        // External storage holds the temporary photo while it is mounted; otherwise the app's
        // private files directory does.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
        }
        chooseBgButton = (ImageView) findViewById(R.id.btnChooseBg);

        previewLayout = (RelativeLayout) findViewById(R.id.keyboardPreview);
        buttonsLayout = (RelativeLayout) findViewById(R.id.buttonLayout);
        percentText = (TextView) findViewById(R.id.percentage);
        weightLayout = (LinearLayout) findViewById(R.id.relativeChangeWight);

        fontButton = (ImageView) findViewById(R.id.buttonFont);
        colorButton = (ImageView) findViewById(R.id.buttonColor);
        bgColorButton = (ImageView) findViewById(R.id.buttonchangeBgColor);

        // Each of the three tab buttons shows its own panel, hides the other two, and swaps all
        // three button images so that only its own appears pressed.
        bgColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePanel.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                bgColorButton.setImageResource(R.drawable.bgcolor_presed);
                fontButton.setImageResource(R.drawable.preview_font_unpresed);
                colorButton.setImageResource(R.drawable.preview_color_unpresed);
            }
        });

        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                fontPanel.setVisibility(View.VISIBLE);
                bgColorButton.setImageResource(R.drawable.bgcolor_unpresed);
                fontButton.setImageResource(R.drawable.preview_font_presed);
                colorButton.setImageResource(R.drawable.preview_color_unpresed);
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);
                fontPanel.setVisibility(View.GONE);
                bgColorButton.setImageResource(R.drawable.bgcolor_unpresed);
                fontButton.setImageResource(R.drawable.preview_font_unpresed);
                colorButton.setImageResource(R.drawable.preview_color_presed);
            }
        });

        settingsButton = (ImageButton) findViewById(R.id.btnkeyboardSetting);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboardSettingsPopup(getApplicationContext(), settingsButton);
            }
        });
        // Runs after percentText and weightLayout are assigned above, which bindViews and the
        // later applyTheme calls rely on.
        bindViews();

        chooseBgButton.setOnClickListener(photoSourceClickListener);

        chooseBgButton.setVisibility(View.VISIBLE);

        previewImage = (ImageView) findViewById(R.id.iv_image);


        bgPosition = prefs.getInt("tmpPos", 0);

        if (!AppSettings.onlineThemeSelected) {
            // The cast requires every bundled key image to be a nine-patch; any other drawable
            // type throws ClassCastException.
            keyDrawable = (NinePatchDrawable) getResources().getDrawable(keyDrawableIds[prefs.getInt("tmpPos", 0)]);
            keyboardBgDrawable = getResources().getDrawable(topBgDrawableIds[prefs.getInt("tmpPos", 0)]);
        } else {
            try {
                Bitmap bitmap;
                // Theme files live under themesPath/theme<index>/. The key image sits in
                // per-density subfolders and top_bg.png sits at the root.
                String themeFolder = AppSettings.themesPath + "/theme" + AppSettings.onlineThemeNumber + "/";
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // Pick the key background matching the screen density
                switch (getResources().getDisplayMetrics().densityDpi) {
                    case DisplayMetrics.DENSITY_LOW:
                        bitmap = BitmapFactory.decodeFile(themeFolder + "drawable-mdpi/key_unpresed.9.png", options);
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        bitmap = BitmapFactory.decodeFile(themeFolder + "drawable-mdpi/key_unpresed.9.png", options);
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        bitmap = BitmapFactory.decodeFile(themeFolder + "drawable-hdpi/key_unpresed.9.png", options);
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        bitmap = BitmapFactory.decodeFile(themeFolder + "drawable-xhdpi/key_unpresed.9.png", options);
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        bitmap = BitmapFactory.decodeFile(themeFolder + "drawable-xxhdpi/key_unpresed.9.png", options);
                        break;
                    default:
                        bitmap = BitmapFactory.decodeFile(themeFolder + "drawable-xhdpi/key_unpresed.9.png", options);
                        break;
                }
                keyboardBgDrawable =
                        Drawable.createFromPath(AppSettings.themesPath + "/theme" + AppSettings.onlineThemeNumber + "/top_bg.png");
                // Turns the decoded bitmap into a nine-patch drawable. Any exception while
                // decoding or building it falls back to the bundled key at bgPosition.
                keyNinePatch = NinePatchUtil.createNinePatchDrawable(getResources(), bitmap, null);
                keyDrawable = keyNinePatch;
            } catch (Exception e) {
                // A missing or undecodable key image falls back to the bundled key at tmpPos.
                keyDrawable = (NinePatchDrawable) getResources().getDrawable(keyDrawableIds[bgPosition]);
            }
            // createFromPath gives null for a missing or undecodable top_bg.png; the bundled one
            // at tmpPos stands in.
            if (keyboardBgDrawable == null) {
                keyboardBgDrawable = getResources().getDrawable(topBgDrawableIds[bgPosition]);
            }
        }
        // landscapeMode is still false at this point, so the first preview is the portrait one.
        updateChooseBgVisibility();

        refreshPreviewImage();

        portraitButton = (ImageButton) findViewById(R.id.potraitButton);
        landscapeButton = (ImageButton) findViewById(R.id.landscapeButton);

        // Marks portrait as active. It lays out for portrait, swaps the two button images, makes
        // the portrait button unclickable and the landscape one clickable, then runs the usual
        // delayed redraw.
        portraitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                landscapeMode = false;
                applyOrientationLayout(false);
                portraitButton.setBackgroundResource(R.drawable.port_presed);
                landscapeButton.setBackgroundResource(R.drawable.landscape_unpresed);
                portraitButton.setClickable(false);
                landscapeButton.setClickable(true);
                chooseBgButton.setVisibility(View.VISIBLE);
                updateChooseBgVisibility();
                showProgress();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        applyTheme();
                        clearKeyBackgrounds();
                        applyKeyBackgrounds();
                        landscapeMode = false;
                    }
                }, 2000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressAndShowAd();
                        landscapeMode = false;
                    }
                }, 3000);
                landscapeMode = false;
            }
        });

        // Mirror of the portrait handler, with landscapeMode true and the clickability of the two
        // buttons reversed.
        landscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                landscapeMode = true;
                applyOrientationLayout(true);
                portraitButton.setBackgroundResource(R.drawable.port_unpresed);
                landscapeButton.setBackgroundResource(R.drawable.landscape_presed);
                portraitButton.setClickable(true);
                landscapeButton.setClickable(false);
                chooseBgButton.setVisibility(View.VISIBLE);
                updateChooseBgVisibility();
                showProgress();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        applyTheme();
                        clearKeyBackgrounds();
                        applyKeyBackgrounds();
                        landscapeMode = true;
                    }
                }, 2000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressAndShowAd();
                        landscapeMode = true;
                    }
                }, 3000);
                landscapeMode = true;
            }
        });

        // The on-screen back button goes through the same onBackPressed path as the system back
        // key, including the alarm rescheduling.
        View backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Both setup methods need colorPalette and prefsEditor. The final
        // refreshKeyboardAfterDelay gives the keys their first styling two seconds after start.
        setupBgColorPanel();
        setupFontPanels();

        refreshKeyboardAfterDelay();
    }

    /**
     * Repeats the alarm rescheduling from onBackPressed, without its try block. A back press with
     * showNotification set reaches both, since finish leads here, and each pass cancels the alarm
     * before setting it again. System.gc only asks the runtime to collect.
     */
    @Override
    protected void onDestroy() {
        if (showNotification) {
            prefsEditor.putBoolean("fiveMinNoti", false);
            Intent intent = new Intent(getApplicationContext(), AnimeShowPhotoNotification.class);
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis() + AppSettings.alarmOffsetMillis);

            prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            prefsEditor.commit();

            calendar.set(Calendar.HOUR_OF_DAY, AppSettings.alarmHour);
            calendar.set(Calendar.MINUTE, AppSettings.alarmStartMinute);
            calendar.set(Calendar.MINUTE, AppSettings.alarmMinute);

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case cameraRequestCode: {
                // An empty grantResults means the request was interrupted, and it is treated as a
                // denial. A grant launches the camera exactly as the chooser does, with request
                // code 99.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String fileProviderPackageName = getPackageName() + ".provider";

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri uri = null;
                    try {
                        uri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? FileProvider.getUriForFile(AnimeChooseKeypadImageActivity.this,
                                fileProviderPackageName, tempPhotoFile) : Uri.fromFile(tempPhotoFile);
                    } catch (NullPointerException ex)
                    {

                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, 99);
                } else {
                    Toast.makeText(getApplicationContext(), "Please allow to Camera!", Toast.LENGTH_LONG).show();

                }
                return;
            }
        }
    }

    /**
     * Copies selectedColor into AppSettings.keyTextColor, marks the text color as changed and
     * saves both. It then runs the delayed redraw, ending with a success toast, and applyTheme
     * tints labels and icons with the new color.
     */
    void applyTextColor(boolean isApply) {
        AppSettings.keyTextColor = selectedColor;

        AppSettings.isColorCodeChange = true;
        prefsEditor.putBoolean("isColorCodeChange", true);
        prefsEditor.putInt("textColorCode", AppSettings.keyTextColor);
        if (AppSettings.useApply) {
            prefsEditor.apply();
        } else
            prefsEditor.commit();
        showProgress();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                applyTheme();
                clearKeyBackgrounds();
                applyKeyBackgrounds();
            }
        }, 2000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressAndShowAd();

                Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
            }
        }, 3000);
    }

    /**
     * Writes the orientation's theme image through AppSettings on a background thread, then shows
     * it. onPreExecute disables the five controls, both orientation buttons among them, so
     * landscapeMode cannot be changed from this screen while the task runs. Bundled themes use
     * bgPosition; online themes reset the photo.
     */
    class ThemeBackgroundTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            // Which save runs depends on onlineThemeSelected and on landscapeMode as read when the task
            // runs. The saved image replaces any photo, so the photo flag for that orientation is
            // cleared.
            if (!AppSettings.onlineThemeSelected) {
                if (!landscapeMode)
                    AppSettings.applyPortraitTheme(getApplicationContext(), bgPosition);
                else
                    AppSettings.applyLandscapeTheme(getApplicationContext(), bgPosition);
            } else {
                if (!landscapeMode)
                    AppSettings.resetPortraitPhoto(getApplicationContext());
                else
                    AppSettings.resetLandscapePhoto(getApplicationContext());
            }

            if (!landscapeMode) {
                AppSettings.isPhotoSet = false;
                prefsEditor.putBoolean("isPhotoSet", false);
            } else {
                AppSettings.isLandscapePhotoSet = false;
                prefsEditor.putBoolean("isLandScapePhotoSet", false);
            }
            if (AppSettings.useApply) {
                prefsEditor.apply();
            } else
                prefsEditor.commit();
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AnimeChooseKeypadImageActivity.this);
            progressDialog.setTitle("Please Wait..");
            progressDialog.setMessage("Setting Theme Background");
            progressDialog.setCancelable(false);
            disableControls();
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Loads the PNG for the current orientation on a white background, so the preview
            // reflects the image just written. It then restyles the keys, re-enables the controls
            // and closes the dialog.
            if (landscapeMode) {
                previewImage.setBackgroundColor(Color.WHITE);
                previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
            } else {
                previewImage.setBackgroundColor(Color.WHITE);
                previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
            }

            chooseBgButton.setVisibility(View.VISIBLE);

            updateChooseBgVisibility();
            applyTheme();
            clearKeyBackgrounds();
            applyKeyBackgrounds();
            enableControls();
            progressDialog.dismiss();
            super.onPostExecute(aVoid);
        }
    }
}
