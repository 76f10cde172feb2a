/*
 * Runs the display settings tab. onCreateView measures the screen to set two height baselines,
 * styles the labels, binds and restores the controls in setupViews, and only then attaches the
 * three slider listeners, which depend on fields that setupViews fills. Each slider acts at the
 * end of a drag, turning its position into a pixel height or a text size and committing the result
 * to preferences. The emoji button opens a dialog whose two choices update the preview image,
 * AppSettings.isAndroidEmoji and the stored flag, and then close it.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AnimeKeyboardSettingActivity;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

/**
 * Settings tab for keyboard height in portrait and landscape, suggestion text size and emoji
 * style. Every change is written both into the shared AppSettings fields and into
 * AnimeKeyboardSettingActivity.prefsEditor, so that editor must exist before any control here is
 * touched.
 */
public class DisplaySettingsFragment extends Fragment {

    /**
     * Kept as a field so the dialog handlers can swap the preview when the style changes.
     */
    ImageView sampleImage;
    ImageButton changeButton;
    /**
     * Fields rather than locals because the listeners in onCreateView read them; setupViews
     * assigns them, so it must run before those listeners are attached or the calls hit null.
     */
    SeekBar heightSeekBar,landHeightSeekBar,textSizeSeekBar;
    /**
     * Pixel baselines for the two height sliders. onCreateView fills them from the display size,
     * and they stay 0 until then.
     */
    int portraitHeightBase=0;
    int landscapeHeightBase=0;

    /**
     * Buckets a 0..100 slider position into five levels of 20 steps each, with the upper bound
     * inclusive. For example, 20 gives 0, 25 gives 1, 50 gives 2 and 100 gives 4. Negative values
     * and values above 100 both give level 0.
     */
    private int toLevel(int progress) {
        if (progress <= 20) {
            return 0;
        } else if (progress <= 40) {
            return 1;
        } else if (progress <= 60) {
            return 2;
        } else if (progress <= 80) {
            return 3;
        } else if (progress <= 100) {
            return 4;
        } else {
            return 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because a fragment returns its view and the framework adds it to
        // the container itself, while container still supplies the layout parameters.
        View view = inflater.inflate(R.layout.diplay_tab, container, false);

        // The baselines must be computed before setupViews, which uses them as the default
        // heights. For example, a 1080 x 1920 px display gives portraitHeightBase 640 and landscapeHeightBase 540,
        // whichever way the device is held.
        WindowManager wm = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // getMetrics reports the default display in its current orientation, which is why max and
        // min are taken below.
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Integer division drops any remainder, so a long side of 1000 px would give 333.
        portraitHeightBase = Math.max(metrics.heightPixels, metrics.widthPixels) / 3;
        landscapeHeightBase = Math.min(metrics.heightPixels, metrics.widthPixels) / 2;

        // Styling runs first, on the freshly inflated view, and does not depend on setupViews.
        applyDisplayTypefaces(view);
        setupViews(view);

        // Only the end of a drag is handled, so the height is computed and saved once per gesture
        // rather than on every step. The setProgress calls in setupViews never reach this
        // listener.
        heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onStopTrackingTouch(SeekBar seek) {

                // The listener reads the field rather than the seek argument; both refer to the
                // same bar.
                int progress = heightSeekBar.getProgress();
                // For example, a drag ending at 55 gives level 2, so the height becomes
                // portraitHeightBase plus dpToPx of 60.
                switch(toLevel(progress))
                {
                    case 0:
                        // Level offsets from portraitHeightBase are -20, 0, +60, +110 and +160 dp.
                        AppSettings.portraitHeight=portraitHeightBase-AppSettings.dpToPx(getActivity().getApplicationContext(),20);
                        break;
                    case 1:
                        AppSettings.portraitHeight=portraitHeightBase;
                        break;
                    case 2:
                        // Portrait offsets span 180 dp from the lowest level to the highest,
                        // against 60 dp for landscape.
                        AppSettings.portraitHeight=portraitHeightBase+AppSettings.dpToPx(getActivity().getApplicationContext(),60);
                        break;
                    case 3:
                        AppSettings.portraitHeight=portraitHeightBase+AppSettings.dpToPx(getActivity().getApplicationContext(),110);
                        break;
                    case 4:
                        AppSettings.portraitHeight=portraitHeightBase+AppSettings.dpToPx(getActivity().getApplicationContext(),160);
                        break;
                    default:
                        AppSettings.portraitHeight=portraitHeightBase;
                        break;
                }

                // Both the pixel height and the raw slider position are stored. setupViews
                // restores the position, so the two keys must stay in step.
                AppSettings.heightProgress= progress;
                // The pixel height goes under keyboardHeight and the slider position under
                // progressDefault; both puts share one commit, so they are saved together.
                AnimeKeyboardSettingActivity.prefsEditor.putInt("keyboardHeight", AppSettings.portraitHeight);
                AnimeKeyboardSettingActivity.prefsEditor.putInt("progressDefault", progress);
                // commit() writes synchronously and returns only once the preferences are stored.
                AnimeKeyboardSettingActivity.prefsEditor.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {

            }

            @Override
            public void onProgressChanged(SeekBar seek, int progress,
                                          boolean fromUser) {

            }
        });





        // Attached after setupViews has set this bar's max and position.
        landHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onStopTrackingTouch(SeekBar seek) {

                // Same flow as the portrait slider, but with its own baseline, offsets and keys.
                int progress = landHeightSeekBar.getProgress();
                // A drag ending at 70 gives level 3, so the height becomes landscapeHeightBase
                // plus dpToPx of 20; a drag ending at 10 gives level 0, a height below the
                // baseline.
                switch(toLevel(progress))
                {
                    case 0:
                        AppSettings.dpToPx(getActivity().getApplicationContext(),20);
                        // Landscape offsets from landscapeHeightBase are smaller: -20, -10, 0, +20 and +40
                        // dp. This puts the default position 50 (level 2) exactly on landscapeHeightBase.
                        AppSettings.landscapeHeight=landscapeHeightBase-AppSettings.dpToPx(getActivity().getApplicationContext(),20);
                        break;
                    case 1:
                        AppSettings.landscapeHeight=landscapeHeightBase-AppSettings.dpToPx(getActivity().getApplicationContext(),10);
                        break;
                    case 2:
                        AppSettings.landscapeHeight=landscapeHeightBase;
                        break;
                    case 3:
                        AppSettings.landscapeHeight=landscapeHeightBase+AppSettings.dpToPx(getActivity().getApplicationContext(),20);
                        break;
                    case 4:
                        AppSettings.landscapeHeight=landscapeHeightBase+AppSettings.dpToPx(getActivity().getApplicationContext(),40);
                        break;
                    default:
                        AppSettings.landscapeHeight=landscapeHeightBase;
                        break;
                }

                // Stored alongside the pixel height so setupViews can put the thumb back where the
                // user left it.
                AppSettings.landHeightProgress= progress;
                // Landscape uses its own keys, keyboardHeightLand and progressDefaultLand, so the
                // two orientations never overwrite each other.
                AnimeKeyboardSettingActivity.prefsEditor.putInt("keyboardHeightLand", AppSettings.landscapeHeight);
                AnimeKeyboardSettingActivity.prefsEditor.putInt("progressDefaultLand", progress);
                // Each drag commits synchronously on the UI thread, unlike the emoji handlers,
                // which follow useApply.
                AnimeKeyboardSettingActivity.prefsEditor.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {

            }

            @Override
            public void onProgressChanged(SeekBar seek, int progress,
                                          boolean fromUser) {

            }
        });



        // Unlike the height bars, this bar maps its position directly to a size, with no levels.
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onStopTrackingTouch(SeekBar seek) {

                // With a max of 9, progress here is always 0..9.
                int progress = textSizeSeekBar.getProgress();
                // Slider positions 0..9 become text sizes 10..19. setupViews reverses this with %
                // 10, which only holds while the stored size stays in that range.
                AppSettings.hintTextSize=progress+10;

                // Only the derived size is stored, not the slider position; setupViews rebuilds
                // the position from it.
                AnimeKeyboardSettingActivity.prefsEditor.putInt("suggetiontextsize", AppSettings.hintTextSize);
                AnimeKeyboardSettingActivity.prefsEditor.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {

            }

            @Override
            public void onProgressChanged(SeekBar seek, int progress,
                                          boolean fromUser) {

            }
        });



        return view;
    }

    /**
     * Applies the regular font to this tab's labels. Each of these ids must be a TextView in the
     * layout, or the cast fails.
     */
    private void applyDisplayTypefaces(View view) {
        Typeface heavyTypeface= Typeface.createFromAsset(getActivity().getAssets(), "heavy.otf");
        Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "myriad_pro_regular.ttf");

        ((TextView)view.findViewById(R.id.simpletext8)).setTypeface(regularTypeface);
        ((TextView)view.findViewById(R.id.simpletext9)).setTypeface(regularTypeface);
        ((TextView)view.findViewById(R.id.simpletext10)).setTypeface(regularTypeface);
        ((TextView)view.findViewById(R.id.emojitext)).setTypeface(regularTypeface);
    }


    /**
     * Binds the controls and restores the saved state. This runs before the slider listeners are
     * attached.
     */
    private void setupViews(View view) {

        sampleImage=(ImageView)view.findViewById(R.id.EmojiSample);
        // The button only opens the dialog, and all saving happens inside it.
        changeButton=(ImageButton)view.findViewById(R.id.changeEmoji);

        // The preview shows the saved style each time the tab is created.
        if(AppSettings.isAndroidEmoji)
            sampleImage.setBackgroundResource(R.drawable.android_sample);
        else
            sampleImage.setBackgroundResource(R.drawable.iphone_sample);

        // The dialog is built anew on every tap, so it always starts from the current
        // AppSettings.isAndroidEmoji.
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEmojiDialog();

            }
        });
        heightSeekBar = (SeekBar) view.findViewById(R.id.seekBarHeight);
        // A max of 100 matches the 0..100 range that toLevel buckets.
        heightSeekBar.setMax(100);


        AppSettings.dpToPx(getActivity().getApplicationContext(), 20);
        // A value of -1 marks a height that was never chosen. In that case the height falls back
        // to portraitHeightBase and the thumb goes to 25, which toLevel maps to level 1, the same height
        // as portraitHeightBase.
        if(AppSettings.portraitHeight == -1){
            // The baseline is written into AppSettings but not saved; in this tab a preference is
            // written only after a drag.
            AppSettings.portraitHeight=portraitHeightBase;
            heightSeekBar.setProgress(25);
        }
        else{
            // Only the thumb is restored; the stored pixel height is left as it is until the next
            // drag recomputes it.
            heightSeekBar.setProgress(AppSettings.heightProgress);
        }

        landHeightSeekBar=(SeekBar)view.findViewById(R.id.seekBarLandHeight);
        // Also 0..100, so toLevel applies unchanged.
        landHeightSeekBar.setMax(100);

        AppSettings.dpToPx(getActivity().getApplicationContext(), 20);
        // The same sentinel applies to landscape. Position 50 is level 2, which is exactly
        // landscapeHeightBase.
        if(AppSettings.landscapeHeight == -1){
            AppSettings.dpToPx(getActivity().getApplicationContext(), 20);
            // Again the fallback height lives in memory only, until the first landscape drag saves
            // one.
            AppSettings.landscapeHeight=landscapeHeightBase;
            landHeightSeekBar.setProgress(50);
        }
        else{
            // A saved landscape position is restored without recomputing landscapeHeight.
            landHeightSeekBar.setProgress(AppSettings.landHeightProgress);
        }

        textSizeSeekBar=(SeekBar)view.findViewById(R.id.seekBarTextSize);
        // A max of 9 gives ten steps, 0..9, matching sizes 10..19.
        textSizeSeekBar.setMax(9);
        // For example, a stored size of 13 gives position 3, while a size outside 10..19, such as
        // 20, would show as 0.
        textSizeSeekBar.setProgress(AppSettings.hintTextSize%10);


    }

    /**
     * Opens a two-choice dialog for the emoji style. Each choice can be picked through its row,
     * its label or its checkbox. All three paths for a choice do the same work, so a change to one
     * must be repeated in the others.
     */
    private void openEmojiDialog() {

        // Inflated with the application context and no parent, so the root's layout parameters are
        // not applied and the dialog window sizes the content itself.
        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView=inflater.inflate(R.layout.emoji_select_dialog, null);

        // The dialog itself needs the activity, because a window can only be shown from an
        // activity-based context.
        final Dialog emojiDialog = new Dialog(getActivity());
        // This must be requested before the content is set and the dialog is shown.
        emojiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        emojiDialog.setCancelable(true);

       // The top row, first checkbox and first label all stand for the Android style, and the
       // bottom row, second checkbox and second label stand for the other style.
       RelativeLayout topLayout=(RelativeLayout)popupView.findViewById(R.id.top);
       RelativeLayout bottomLayout=(RelativeLayout)popupView.findViewById(R.id.bottom);
       final CheckBox androidCheck=(CheckBox)popupView.findViewById(R.id.checkBox1);
       final CheckBox iphoneCheck=(CheckBox)popupView.findViewById(R.id.checkBox2);
       final TextView androidtext=(TextView)popupView.findViewById(R.id.textView1);
       final TextView iphonetext=(TextView)popupView.findViewById(R.id.textView2);

       // The two boxes act as a radio pair, with exactly one checked.
       if(AppSettings.isAndroidEmoji)
       {
           // Setting both boxes keeps the pair consistent whatever state they have in the layout
           // file.
           androidCheck.setChecked(true);
           iphoneCheck.setChecked(false);
       }
       else
       {
           androidCheck.setChecked(false);
           iphoneCheck.setChecked(true);
       }

        // Six listeners follow, one per view, each writing the same state for its choice and then
        // dismissing the dialog.
        androidtext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The Android style is accepted only when AppSettings.emojiSupported is set.
                // Otherwise the stored choice is left as it is and a toast is shown. The dialog
                // closes either way.
                if (AppSettings.emojiSupported) {
                    // The preview image, the in-memory flag and the stored flag are updated
                    // together, so the tab matches the saved choice after the dialog closes.
                    androidCheck.setChecked(true);
                    iphoneCheck.setChecked(false);
                    AppSettings.isAndroidEmoji = true;
                    sampleImage.setBackgroundResource(R.drawable.android_sample);

                    // isAndroidEmoji is saved only in the accepted branch, so a refused tap writes
                    // nothing.
                    AnimeKeyboardSettingActivity.prefsEditor.putBoolean("isAndroidEmoji", AppSettings.isAndroidEmoji);
                    // apply() returns at once and writes in the background, while commit() blocks
                    // until the write is done. useApply decides which one is used.
                    if (AppSettings.useApply)
                        AnimeKeyboardSettingActivity.prefsEditor.apply();
                    else
                        AnimeKeyboardSettingActivity.prefsEditor.commit();

                }
                else {
                    Toast.makeText(getActivity(), "Sorry! Your Device Not Supported Emoji.", Toast.LENGTH_LONG).show();

                }
                emojiDialog.dismiss();

            }
        });

        // The other style needs no support check and is always accepted.
        iphonetext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                androidCheck.setChecked(false);
                iphoneCheck.setChecked(true);
                sampleImage.setBackgroundResource(R.drawable.iphone_sample);
                AppSettings.isAndroidEmoji=false;
                // All six handlers write the same isAndroidEmoji key, so changing the key here
                // alone would split the setting.
                AnimeKeyboardSettingActivity.prefsEditor.putBoolean("isAndroidEmoji", AppSettings.isAndroidEmoji);
                if(AppSettings.useApply)
                    AnimeKeyboardSettingActivity.prefsEditor.apply();
                else
                    AnimeKeyboardSettingActivity.prefsEditor.commit();
                emojiDialog.dismiss();

            }
        });

        androidCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(AppSettings.emojiSupported)
                {
                    // A CheckBox toggles itself before its click listener runs, so tapping the box
                    // that is already checked would uncheck it. Setting both states explicitly
                    // restores the pair.
                    androidCheck.setChecked(true);
                    iphoneCheck.setChecked(false);
                    sampleImage.setBackgroundResource(R.drawable.android_sample);
                    AppSettings.isAndroidEmoji=true;
                    AnimeKeyboardSettingActivity.prefsEditor.putBoolean("isAndroidEmoji", AppSettings.isAndroidEmoji);
                    if(AppSettings.useApply)
                        AnimeKeyboardSettingActivity.prefsEditor.apply();
                    else
                        AnimeKeyboardSettingActivity.prefsEditor.commit();

                }
                else{
                    // On refusal the tapped box has already toggled itself, but the dialog is
                    // dismissed just after, and a reopened dialog rebuilds both boxes from
                    // AppSettings.isAndroidEmoji.
                    Toast.makeText(getActivity(), "Sorry! Your Device Not Supported Emoji.",Toast.LENGTH_LONG).show();

                }

                emojiDialog.dismiss();
            }
        });

        // Tapping this box when it is already checked unchecks it first, and the explicit
        // setChecked calls below put it back.
        iphoneCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                androidCheck.setChecked(false);
                iphoneCheck.setChecked(true);
                sampleImage.setBackgroundResource(R.drawable.iphone_sample);
                AppSettings.isAndroidEmoji=false;
                AnimeKeyboardSettingActivity.prefsEditor.putBoolean("isAndroidEmoji", AppSettings.isAndroidEmoji);
                if(AppSettings.useApply)
                    AnimeKeyboardSettingActivity.prefsEditor.apply();
                else
                    AnimeKeyboardSettingActivity.prefsEditor.commit();
                // Every handler dismisses last, after the preference write has been issued.
                emojiDialog.dismiss();

            }
        });

        // The top row is the Android choice and carries the same support check as its label and
        // checkbox.
        topLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(AppSettings.emojiSupported)
                {
                    androidCheck.setChecked(true);
                    iphoneCheck.setChecked(false);
                    sampleImage.setBackgroundResource(R.drawable.android_sample);
                    AppSettings.isAndroidEmoji=true;
                    AnimeKeyboardSettingActivity.prefsEditor.putBoolean("isAndroidEmoji", AppSettings.isAndroidEmoji);
                    if(AppSettings.useApply)
                        AnimeKeyboardSettingActivity.prefsEditor.apply();
                    else
                        AnimeKeyboardSettingActivity.prefsEditor.commit();

                }
                else{
                    Toast.makeText(getActivity(), "Sorry! Your Device Not Supported Emoji.",Toast.LENGTH_LONG).show();

                }


                emojiDialog.dismiss();



            }
        });

        // The bottom row mirrors the other label and checkbox, with no support check.
        bottomLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                androidCheck.setChecked(false);
                iphoneCheck.setChecked(true);
                sampleImage.setBackgroundResource(R.drawable.iphone_sample);
                AppSettings.isAndroidEmoji=false;
                AnimeKeyboardSettingActivity.prefsEditor.putBoolean("isAndroidEmoji", AppSettings.isAndroidEmoji);
                if(AppSettings.useApply)
                    AnimeKeyboardSettingActivity.prefsEditor.apply();
                else
                    AnimeKeyboardSettingActivity.prefsEditor.commit();


                emojiDialog.dismiss();




            }
        });



        // The content is attached only after every listener is wired up. Because the dialog is
        // cancelable, the back key closes it without saving anything.
        emojiDialog.setContentView(popupView);
        // Nothing waits on the dialog; openEmojiDialog returns at once and every result arrives
        // through the listeners.
        emojiDialog.show();

    }
}
