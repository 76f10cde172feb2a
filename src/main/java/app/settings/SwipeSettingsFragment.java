/*
 * Settings tab for swipe typing: a checkbox that turns gestures on or off, and a colored preview
 * with a button that opens a color picker for the swipe trail. The picker is a Dialog built on
 * AnimeKeyboardSettingActivity.instance, holding a four-column GridView of fixed colors. Picking a
 * color stores it in AppSettings.trailColor and in the swipeColorCode preference, repaints the
 * preview and closes the dialog. Like the sound tab, every change goes through the static
 * prefsEditor and is committed right away.
 */
package app.settings;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.keyboard.ui.ColorSwatchAdapter;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AnimeKeyboardSettingActivity;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

public class SwipeSettingsFragment extends Fragment
{
    View swipeColorView;
	 private void applyTypeface( View view)
	 {
        Typeface.createFromAsset(getActivity().getAssets(),"heavy.otf");
        Typeface regularTypeface=Typeface.createFromAsset(getActivity().getAssets(),"myriad_pro_regular.ttf");
        TextView label=(TextView) view.findViewById(R.id.simpletext14);
        label.setTypeface(regularTypeface);
        label=(TextView) view.findViewById(R.id.simpletext15);
        label.setTypeface(regularTypeface);
	 }
	
	CheckBox swipeCheckBox;
	private void setupSwipeTab(View rootView)
	{
        // mutate gives this drawable its own state, so setting its color does not tint other users
        // of the roundrect resource.
        GradientDrawable bgShape  = (GradientDrawable) getResources().getDrawable(R.drawable.roundrect).mutate();
        // A white trail color is previewed as 0xFF226CE0 instead, which is the first entry of the
        // picker's palette.
        bgShape.setColor(AppSettings.trailColor != Color.WHITE ? AppSettings.trailColor : 0xFF226CE0);
        swipeColorView=(View)rootView.findViewById(R.id.swipeColorview);
        // setBackground exists from API 16 (JELLY_BEAN), so older versions fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            swipeColorView.setBackground(bgShape);
        else
            swipeColorView.setBackgroundDrawable(bgShape);

        final ImageButton swipeColorButton=(ImageButton) rootView.findViewById(R.id.swipeColorBtn);
        swipeColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                openColorDialogFor(SwipeSettingsFragment.this);
            }
        });

        swipeCheckBox=(CheckBox)rootView.findViewById(R.id.chkSwipe);
        // Swipe counts as enabled when the preference is absent.
        swipeCheckBox.setChecked(AnimeKeyboardSettingActivity.prefs.getBoolean("swipeEnable", true));
        // setChecked above runs before this listener is attached, so restoring the saved state
        // does not write the preference again.
        swipeCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                AnimeKeyboardSettingActivity.prefsEditor.putBoolean("swipeEnable", isChecked);
                AnimeKeyboardSettingActivity.prefsEditor.commit();
                AppSettings.gestureEnabled = isChecked;
            }
        });
	}


    private void showColorDialog()
    {
        // The tapped grid position indexes this array directly, so the same array is handed to the
        // adapter to keep swatches and stored colors in step.
        final int[] colors = {0xFF226CE0,0xFFEF5350 ,0xFFEC407A ,0xFFAB47BC ,0xFF3F51B5 ,0xFF2196F3 ,
           0xFF673AB7 ,0xFF263238 ,0xFF795548 ,0xFF0288D1 ,0XFF00897B , 0XFF004D40, 0XFF37474F,
            0XFF607D8B, 0XFF00BCD4, 0XFF424242, 0XFF6200EA, 0XFF4A148C, 0XFF9E9E9E, 0XFF795548,
            0XFFD32F2F, 0XFF3D5AFE, 0XFF455A64, 0XFF1B5E20, 0XFFFF6F00, 0XFF673AB7, 0XFF7B1FA2,
            0XFF00C853, 0XFF039BE5, 0XFFF50057, 0XFFF44336, 0XFF00897B, 0XFFD50000, 0XFF006064,
            0XFF212121, 0XFF00BFA5};
        GridView gridView=new GridView(getActivity().getApplicationContext());
        // Padding and spacing are applied only from API 20 (KITKAT_WATCH) up, and older devices
        // keep the GridView defaults.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH)
        {
         gridView.setPadding(20,20, 20,20);
         gridView.setVerticalSpacing(20);
         gridView.setHorizontalSpacing(20);
         }

        // The dialog is built on the activity instance held statically in
        // AnimeKeyboardSettingActivity, which must be non-null when the picker opens.
        final Dialog colorDialog = new Dialog(AnimeKeyboardSettingActivity.instance);
        gridView.setNumColumns(4);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        gridView.setColumnWidth(2);
        gridView.setAdapter(new ColorSwatchAdapter(getActivity().getApplicationContext(), colors));
        gridView.setOnItemClickListener(new GridView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position is the index of the tapped cell, so 0 selects 0xFF226CE0 and 1 selects
                // 0xFFEF5350.
                AppSettings.trailColor=colors[position];
                AnimeKeyboardSettingActivity.prefsEditor.putInt("swipeColorCode",AppSettings.trailColor);
                AnimeKeyboardSettingActivity.prefsEditor.commit();

                // Repeats the preview painting from setupSwipeTab, including the white fallback,
                // so the preview shows the new color at once.
                GradientDrawable bgShape  = (GradientDrawable) getResources().getDrawable(R.drawable.roundrect).mutate();
                bgShape.setColor(AppSettings.trailColor != Color.WHITE ? AppSettings.trailColor : 0xFF226CE0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    swipeColorView.setBackground(bgShape);
                else
                    swipeColorView.setBackgroundDrawable(bgShape);

                // The dialog closes only after the color is saved and the preview is repainted.
                colorDialog.dismiss();
            }
        });
        colorDialog.setTitle("Choose swipe color");
        colorDialog.setContentView(gridView);
        colorDialog.show();
    }

    static void openColorDialogFor(SwipeSettingsFragment self)
    {
        self.showColorDialog();
    }

	public SwipeSettingsFragment()
	{
  }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// setupSwipeTab runs first and sets swipeColorView, which the picker's click handler later
		// repaints.
		View rootView = inflater.inflate(R.layout.swipe_tab_green, container, false);
        setupSwipeTab(rootView);
		applyTypeface(rootView);
		return rootView;
		}	
	
	
}
