/*
 * Binds four checkboxes to the keyboard's on/off settings: auto-capitalisation, key popup preview,
 * vibration and suggestions. setupCheckBoxes first copies each current AppSettings flag into its
 * box. onCreateView then attaches listeners that, on each toggle, put the new value into
 * AnimeKeyboardSettingActivity's shared preferences editor, commit it and update the matching
 * static AppSettings field. This keeps the stored preferences and the in-memory flags the keyboard
 * reads in step.
 */
package app.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AnimeKeyboardSettingActivity;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

public class GeneralSettingsFragment extends Fragment {

    /**
     * Assigned by setupCheckBoxes. Every listener registration below dereferences them, so that
     * call must come first.
     */
    CheckBox previewCheckBox,capsCheckBox,suggestionCheckBox,vibrationCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.general_tab, container, false);

        // Initial checked states are applied here, before any listener exists, so opening the
        // screen does not write the preferences back.
        setupCheckBoxes(view);

        capsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The value is committed to storage before the in-memory flag changes. A toggle
                // therefore persists even if later code reads the flag first.
                AnimeKeyboardSettingActivity.prefsEditor.putBoolean("capsEnable", isChecked);
                AnimeKeyboardSettingActivity.prefsEditor.commit();
                AppSettings.autoCapitalize=isChecked;

            }
        });

        previewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The prevEnable key holds the popup preview flag, mirrored into
                // AppSettings.popupPreviewEnabled.
                AnimeKeyboardSettingActivity.prefsEditor.putBoolean("prevEnable", isChecked);
                AnimeKeyboardSettingActivity.prefsEditor.commit();
                AppSettings.popupPreviewEnabled=isChecked;

            }
        });

        capsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                AnimeKeyboardSettingActivity.prefsEditor.putBoolean("capsEnable", isChecked);
                AnimeKeyboardSettingActivity.prefsEditor.commit();
                AppSettings.autoCapitalize=isChecked;

            }
        });

        vibrationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The vibrationEnable key, mirrored into AppSettings.vibrationEnabled. Each toggle
                // commits synchronously on the UI thread.
                AnimeKeyboardSettingActivity.prefsEditor.putBoolean("vibrationEnable", isChecked);
                AnimeKeyboardSettingActivity.prefsEditor.commit();
                AppSettings.vibrationEnabled=isChecked;

            }
        });

        suggestionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The suggestionEnable key, mirrored into AppSettings.suggestionsEnabled.
                AnimeKeyboardSettingActivity.prefsEditor.putBoolean("suggestionEnable", isChecked);
                AnimeKeyboardSettingActivity.prefsEditor.commit();
                AppSettings.suggestionsEnabled=isChecked;

            }
        });

        // Fonts are applied after the listeners, and each label is looked up again in the inflated
        // view.
        applyGeneralTypefaces(view);

        return view;
    }

    private void applyGeneralTypefaces(View view) {
        Typeface heavyTypeface= Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
        // Loaded from the app's assets through the host activity, which is attached during
        // onCreateView.
        Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "myriad_pro_regular.ttf");

        ((TextView)view.findViewById(R.id.simpletext3)).setTypeface(regularTypeface);
        ((TextView)view.findViewById(R.id.simpletext4)).setTypeface(regularTypeface);
        ((TextView)view.findViewById(R.id.simpletext5)).setTypeface(regularTypeface);
        ((TextView)view.findViewById(R.id.simpletext6)).setTypeface(regularTypeface);
        ((TextView)view.findViewById(R.id.simpletext7)).setTypeface(regularTypeface);
    }

    private void setupCheckBoxes(View view) {
        // The ids map caps, preview, vibration and suggestions to checkBox1, checkBox2, checkBox3
        // and checkBox5 in the general_tab layout.
        capsCheckBox = (CheckBox) view.findViewById(R.id.checkBox1);
        previewCheckBox = (CheckBox) view.findViewById(R.id.checkBox2);
        vibrationCheckBox = (CheckBox) view.findViewById(R.id.checkBox3);
        suggestionCheckBox = (CheckBox) view.findViewById(R.id.checkBox5);

        // Each if/else sets the box to exactly the flag's value, so the checked state from the
        // layout is always overwritten.
        if(AppSettings.vibrationEnabled)
            vibrationCheckBox.setChecked(true);
        else
            vibrationCheckBox.setChecked(false);

        if(AppSettings.popupPreviewEnabled)
            previewCheckBox.setChecked(true);
        else
            previewCheckBox.setChecked(false);

        if(AppSettings.autoCapitalize)
            capsCheckBox.setChecked(true);
        else
            capsCheckBox.setChecked(false);

        if(AppSettings.suggestionsEnabled)
            suggestionCheckBox.setChecked(true);
        else
            suggestionCheckBox.setChecked(false);
    }
}
