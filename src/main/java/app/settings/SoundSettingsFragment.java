/*
 * Settings tab for key sound: an image toggle that turns sound on or off, and a seek bar from 0 to
 * 100 for the volume. onCreateView inflates the layout, sets up the controls from the static
 * AppSettings values, then applies the regular font to a label. Each change is written both to the
 * AppSettings static fields and to the preferences editor held statically by
 * AnimeKeyboardSettingActivity, and it is committed at once. So AnimeKeyboardSettingActivity.prefs
 * and prefsEditor must be non-null whenever the controls are used.
 */
package app.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AnimeKeyboardSettingActivity;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

public class SoundSettingsFragment extends Fragment {
       ImageView soundButton;
      SeekBar seekBar;
	 private void applyTypeface( View view)
	 {
       Typeface.createFromAsset(getActivity().getAssets(),"heavy.otf");
      Typeface regularTypeface=Typeface.createFromAsset(getActivity().getAssets(),"myriad_pro_regular.ttf");
    TextView label=(TextView) view.findViewById(R.id.simpletext13);
    label.setTypeface(regularTypeface);

	 }
	 	
	private void setupSoundTab(View view)
	{
    soundButton = (ImageView) view.findViewById(R.id.checkBox4);
        // The starting icon comes from AppSettings.soundEnabled, while the click handler decides
        // from the stored soundEnable preference.
        soundButton.setImageResource(AppSettings.soundEnabled ?
                R.drawable.sound_on : R.drawable.sound_off);

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing preference counts as off, so the first click on a fresh install turns
                // sound on.
                boolean soundOn = AnimeKeyboardSettingActivity.prefs.getBoolean("soundEnable", false);
                if (soundOn)
                {
                    AnimeKeyboardSettingActivity.prefsEditor.putBoolean("soundEnable", false);
                    // commit writes synchronously, before the in-memory flag and the icon are
                    // updated.
                    AnimeKeyboardSettingActivity.prefsEditor.commit();
                    AppSettings.soundEnabled = false;
                    soundButton.setImageResource(R.drawable.sound_off);
                }
                else
                {
                    AnimeKeyboardSettingActivity.prefsEditor.putBoolean("soundEnable", true);
                    AnimeKeyboardSettingActivity.prefsEditor.commit();
                    AppSettings.soundEnabled = true;
                    soundButton.setImageResource(R.drawable.sound_on);
                }
            }
        });

        seekBar= (SeekBar) view.findViewById(R.id.seekBar1);

        seekBar.setMax(100);
        seekBar.setProgress(AppSettings.soundProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
            {}

            @Override
            public void onStartTrackingTouch(SeekBar bar)
            {}

            @Override
            public void onStopTrackingTouch(SeekBar bar)
            {
                // Saved only when the drag ends, not on every progress step.
                AppSettings.soundProgress=seekBar.getProgress();
                // The cast applies before the division, so a progress of 35 gives 0.35 rather than
                // the 0 that integer division would give.
                AppSettings.soundVolume=(float) AppSettings.soundProgress/100;

                // The raw progress and the derived volume are both stored, under "progress" and
                // "soundLevel".
                AnimeKeyboardSettingActivity.prefsEditor.putInt("progress", AppSettings.soundProgress);
                AnimeKeyboardSettingActivity.prefsEditor.putFloat("soundLevel", AppSettings.soundVolume);
                AnimeKeyboardSettingActivity.prefsEditor.commit();
            }
        });
	}
	
	public SoundSettingsFragment() {
		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// setupSoundTab runs before applyTypeface, and both look up views in this freshly inflated
		// root.
		View rootView = inflater.inflate(R.layout.sound_tab_green, container, false);
		setupSoundTab(rootView);
		applyTypeface(rootView);
		return rootView;
		}	
	}
