/*
 * Shows two colour swatches, one for the keyboard's key text colour and one for its hint text
 * colour, each with a button that opens a colour picker dialog. A button click seeds pickedColor
 * from the current AppSettings value, then showColorPicker builds the dialog. The dialog's OK
 * handler overwrites pickedColor and calls saveColor. saveColor writes the colour to AppSettings,
 * to the preferences editor held statically by AnimeKeyboardSettingActivity, and to the matching
 * swatch. setupColorViews must have run first, since saveColor reads the swatch backgrounds.
 */
package app.settings;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.resources.ColorPickerDialog;
import app.resources.ColorSelectListener;
import colorpicker.ColorOkListener;
import colorpicker.ColorPickerBuilder;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AnimeKeyboardSettingActivity;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

public class ColorSettingsFragment extends Fragment {

    private int initialColor = Color.WHITE;
    /**
     * Carries the colour from a button click to saveColor. The picker's OK handler replaces it
     * with the chosen colour just before saving.
     */
    int pickedColor;
    /**
     * Both are assigned in setupColorViews. saveColor recolours their backgrounds, so they must be
     * non-null by the time a picker is confirmed.
     */
    View textColorView, previewColorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it itself.
        View view = inflater.inflate(R.layout.font_tab, container, false);

        setupColorViews(view);
        applyFontTypefaces(view);

        return view;
    }

    private void applyFontTypefaces(View view) {
        Typeface heavyTypeface= Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
        // Both faces are read from the app's assets through the host activity, which is attached
        // while onCreateView runs. A missing asset file makes createFromAsset throw.
        Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "myriad_pro_regular.ttf");

        ((TextView)view.findViewById(R.id.simpletext11)).setTypeface(regularTypeface);
        ((TextView)view.findViewById(R.id.simpletext12)).setTypeface(regularTypeface);
    }

    private void setupColorViews(View view) {

        textColorView = (View) view.findViewById(R.id.textColorview);
        previewColorView = (View) view.findViewById(R.id.previewColorview);

        // roundrect must inflate to a GradientDrawable, because getBackground is cast to one. Any
        // other drawable type throws ClassCastException here and in saveColor. Each is mutated,
        // so the two swatches keep their own colours.
        textColorView.setBackgroundResource(R.drawable.roundrect);
        GradientDrawable gd =(GradientDrawable)textColorView.getBackground().mutate();
        gd.setColor(AppSettings.keyTextColor);

        previewColorView.setBackgroundResource(R.drawable.roundrect);
        gd = (GradientDrawable)previewColorView.getBackground().mutate();
        gd.setColor(AppSettings.hintTextColor);

        ImageButton textColorButton = (ImageButton) view.findViewById(R.id.textColorBtn);
        textColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickedColor = AppSettings.keyTextColor;

                // Arguments mean no alpha slider, and the result goes to the key text colour.
                showColorPicker(false,true);
            }
        });

        ImageButton previewColorButton = (ImageButton) view.findViewById(R.id.ChngePreviewColorBtn);
        previewColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickedColor = AppSettings.hintTextColor;

                // Same picker, but isTextColor is false, so the result is saved as the hint
                // colour.
                showColorPicker(false,false);
            }
        });
    }

    /**
     * With true, it stores keyTextColor under textColorCode and also sets the isColorCodeChange
     * flag. With false, it stores hintTextColor under hintColorCode only. Either branch recolours
     * the swatch whose background was mutated in setupColorViews, so only that view changes.
     */
    void saveColor(boolean isTextColor) {
        if (isTextColor) {
            AppSettings.keyTextColor = pickedColor;
            AnimeKeyboardSettingActivity.prefsEditor.putBoolean("isColorCodeChange", true);
            AnimeKeyboardSettingActivity.prefsEditor.putInt("textColorCode", AppSettings.keyTextColor);
            GradientDrawable gd =(GradientDrawable)textColorView.getBackground();
            gd.setColor(AppSettings.keyTextColor);
        }
        else {
            AppSettings.hintTextColor = pickedColor;
            GradientDrawable gd =(GradientDrawable)previewColorView.getBackground();
            gd.setColor(AppSettings.hintTextColor);
            AnimeKeyboardSettingActivity.prefsEditor.putInt("hintColorCode", AppSettings.hintTextColor);
        }

        // A single synchronous commit writes whichever puts the chosen branch made.
        AnimeKeyboardSettingActivity.prefsEditor.commit();
    }

    void showColorPicker(final boolean isShowAlphaSlider, final boolean isTextColor) {
        // The dialog is built on the settings activity's static instance, so that activity must be
        // alive when a colour button is pressed.
        ColorPickerBuilder.with(AnimeKeyboardSettingActivity.instance)
                .setTitle("Choose color")
                .initialColor(initialColor)
                .wheelType(ColorPickerDialog.ColorPickerPreset.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new ColorSelectListener() {
                    // Live selections while the user drags are ignored. Nothing is saved until OK
                    // is pressed.
                    @Override
                    public void onColorSelected(int colorPreview) {

                    }
                })
                .setPositiveButton("ok", new ColorOkListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor,
                                                Integer[] allColors) {
                        // Replaces the value seeded by the button click, so saveColor stores
                        // exactly the confirmed colour.
                        pickedColor = selectedColor;
                        saveColor(isTextColor);

                        StringBuilder stringBuilder = null;
                        // A null array or null slots are skipped. The header is created on the
                        // first real entry, and each colour is appended as upper-case hex of its
                        // ARGB int on a new line, for example -65536 becomes #FFFF0000.
                        if (allColors != null) {
                            for (Integer color : allColors) {
                                if (color == null)
                                    continue;
                                if (stringBuilder == null)
                                    stringBuilder = new StringBuilder("Color List:");
                                stringBuilder.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    // Cancel leaves pickedColor, AppSettings and the stored preferences untouched.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                })
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
                .build()
                .show();
    }
}
