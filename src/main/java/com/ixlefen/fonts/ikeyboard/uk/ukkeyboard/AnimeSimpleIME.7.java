package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import config.PreferenceKeys;
import app.input.ImeInputController;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import ninepatch.NinePatchUtil;
import state.StateRefresher;

/**
 * Input method service that builds a themed keyboard view, either from bundled resources or from
 * image files of a downloaded theme, and receives key events from that view.
 */
@SuppressLint("NewApi")
public class AnimeSimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, ExtraKeyListener {

    public static boolean isFullscreen;
    private static boolean isLandscape;
    /**
     * Text color per theme, indexed by the saved theme position, so that position must stay below
     * 10.
     */
    public static int[] themeColors = {-1, -16765315, -1, -16777216, -16642910, -1, -1, -1, -1, -1};
    static boolean autoShowMenu = true;
    static String currentWord2 = "";
    Drawable background;
    Drawable candidateDivider;
    boolean autoCapNext;
    Drawable keyBgSpecial;
    boolean autoCapEnabled;
    Drawable candidateBackground;
    boolean candidatesShown;
    Drawable closeButtonBg;
    Drawable deleteIcon;
    boolean backgroundLoaded;
    Drawable enterIcon;
    View rootView;
    LinearLayout keyboardLayout;
    ImageButton closeButton;
    ImageButton searchButton;
    ImageButton closeButton2;
    SharedPreferences.Editor prefsEditor;
    NinePatchDrawable keyPressedDrawable;
    NinePatchDrawable keyPressedDrawable2;
    NinePatchDrawable searchPressDrawable;
    NinePatchDrawable closePressDrawable;
    SharedPreferences preferences;
    NinePatchDrawable keyBgNinePatch;
    NinePatchDrawable emojiPressDrawable;
    NinePatchDrawable artPressDrawable;
    NinePatchDrawable arrowOneDrawable;
    NinePatchDrawable arrowTwoDrawable;
    NinePatchDrawable arrowThreeDrawable;
    boolean emojiShown;
    NinePatchDrawable arrowFourDrawable;
    boolean hasBackgroundApi;
    public boolean autoSpaceEnabled = false;
    int currentLayout = 0;
    boolean candidatesVisible = false;
    boolean candidatesVisible2 = false;
    boolean isTemplateMode = false;
    boolean candidateExpanded = false;
    boolean composing = false;
    /**
     * Each of these arrays holds three layouts, and entries at the same index belong together.
     */
    int[] qwertyLayouts = {R.xml.eng_gap_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    int[] capsQwertyLayouts = {R.xml.capson_eng_gap_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
    int[] rightQwertyLayouts = {R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    int[] capsOnEngLeftLayouts = {R.xml.capson_eng_left_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
    /**
     * Starts as the first theme's color and is replaced with the active theme's color each time
     * the view is built.
     */
    int defaultColor = themeColors[0];
    ImeInputController downloadTask = null;
    boolean capsEnabled;
    boolean hasCandidates2;
    View.OnClickListener clickListener;
    String composingText2;
    boolean hasPendingSuggestion;
    private Map<String, Integer> codeMap;
    private StateRefresher broadcastHelper;
    private AnimeMyKeypadKeyboardView keyboardView;
    private Map<Keyboard.Key, View> keyViews;
    private RelativeLayout contentsLayout;
    private RelativeLayout candidateLayout;
    private RelativeLayout emojiContainer;
    private ScaledKeyboard currentKeyboard;

    @Override
    public View onCreateInputView() {
        // Per-view state is reset here because the view can be created more than once in the same
        // process, including by the fallback call below.
        this.autoSpaceEnabled = false;
        this.composing = false;

        AppSettings.loadSettings(this);

        // setBackground exists only from API 16, so older devices use setBackgroundDrawable in the
        // branches below.
        if (Build.VERSION.SDK_INT >= 16) {
            this.hasBackgroundApi = true;
        }

        // The dictionary is loaded only while the shared list is empty, so it is read once per
        // process.
        if (AppSettings.dictionaryWords.size() < 1) {
            this.loadDictionaryFile();
        }

        this.prepareState();
        autoShowMenu = true;
        AppSettings.inputStarted = false;
        this.emojiShown = false;
        this.autoCapNext = false;
        this.candidatesShown = false;
        this.autoCapEnabled = false;
        this.candidateExpanded = false;
        isLandscape = false;
        this.isTemplateMode = false;
        this.capsEnabled = false;
        this.composingText2 = "";
        AppSettings.freshInputView = true;
        currentWord2 = "";
        this.hasCandidates2 = false;
        this.createKeyboard();

        // Preferences and the editor are created once and reused. The fallback below needs the
        // editor to be non-null.
        if (this.preferences == null) {
            this.preferences = this.getApplicationContext().getSharedPreferences(PreferenceKeys.PREFS_NAME, MODE_PRIVATE);
            this.prefsEditor = this.preferences.edit();
        }

        AppSettings.onlineThemeSelected = this.preferences.getBoolean("onlineThemeSelected", false);
        this.rootView = this.getLayoutInflater()
                .inflate(R.layout.mykeypad_green10, null);

        LinearLayout topLayout = this.rootView.findViewById(R.id.llTopBg);
        ImageButton themeButton = this.rootView.findViewById(R.id.btnTheme);
        themeButton.setOnClickListener(this.clickListener);

        this.closeButton2 = this.rootView.findViewById(R.id.closeImeButton);
        this.closeButton = this.rootView.findViewById(R.id.btn_emoji);
        this.searchButton = this.rootView.findViewById(R.id.btn_Search);
        this.emojiContainer = this.rootView.findViewById(R.id.emojiLayout);

        this.setupTopButtons();

        Log.d("main", "onlineThemeSelected: " + AppSettings.onlineThemeSelected);
        if (!AppSettings.onlineThemeSelected) {
            //build code using static theme
            int currentTheme = this.preferences.getInt("theme_no", 0);
            // folderPosition is stored zero-based, so 1 is added here.
            AppSettings.folderNumber = this.preferences.getInt("folderPosition", 0) + 1;
            // The digits are concatenated, not added. For example, folder 2 and theme 5 give "25",
            // which is 25, and folder 2 and theme 12 give 212.
            int themeInt = Integer.parseInt(AppSettings.folderNumber + "" + currentTheme);
            if (themeInt < 10) {}

            // This index is used for every drawable array and for themeColors. An out-of-range
            // value throws here, and this static branch does not catch it.
            int position = this.preferences.getInt("tmpPos", 0);
            AppSettings.themePosition = position;
            this.currentLayout = AppSettings.themePosition;
            this.getResources().getDrawable(this.shiftOffDrawables[position]);
            this.getResources().getDrawable(this.shiftOnDrawables[position]);
            this.getResources().getDrawable(this.symbolPressDrawables[position]);
            this.getResources().getDrawable(this.smallSpaceDrawables[position]);
            this.getResources().getDrawable(this.enterKeyDrawables[position]);
            this.getResources().getDrawable(this.backKeyDrawables[position]);
            this.candidateDivider = this.getResources().getDrawable(this.menuPressDrawables[position]);
            this.background = this.getResources().getDrawable(this.emojiPressDrawables[position]);
            this.getResources().getDrawable(this.artPressDrawables[position]);
            this.keyBgSpecial = this.getResources().getDrawable(this.gifPressDrawables[position]);
            this.candidateBackground = this.getResources().getDrawable(this.searchPressDrawables[position]);
            this.closeButtonBg = this.getResources().getDrawable(this.closePressDrawables[position]);
            this.deleteIcon = this.getResources().getDrawable(this.topBgDrawables[position]);
            // The top-bar background is kept in deleteIcon, with its alpha taken from the
            // settings.
            this.deleteIcon.setAlpha(AppSettings.topBarAlpha);
            if (this.hasBackgroundApi) {
                topLayout.setBackground(this.deleteIcon);
            } else {
                topLayout.setBackgroundDrawable(this.deleteIcon);
            }

            this.defaultColor = themeColors[position];
            // These resources must be nine-patch drawables, or the cast throws ClassCastException.
            this.keyPressedDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(this.keyPressedDrawables[position]);
            this.keyPressedDrawable2 = (NinePatchDrawable) this.getResources()
                    .getDrawable(this.keyBackgrounds[position]);
            this.searchPressDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(this.shiftOffDrawables[position]);
            this.closePressDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(this.shiftOnDrawables[position]);
            this.artPressDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(this.symbolPressDrawables[position]);
            this.emojiPressDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(this.backKeyDrawables[position]);
            this.keyBgNinePatch = (NinePatchDrawable) this.getResources()
                    .getDrawable(this.enterKeyDrawables[position]);
            this.enterIcon = this.getResources()
                    .getDrawable(this.previewBackgrounds[position]);
            this.arrowOneDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(R.drawable.arrow_2);
            this.arrowTwoDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(R.drawable.arrow_1);
            this.arrowThreeDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(R.drawable.arrow_4);
            this.arrowFourDrawable = (NinePatchDrawable) this.getResources()
                    .getDrawable(R.drawable.arrow_3);
            if (AppSettings.tintIcons) {
                // SRC_IN keeps each icon's alpha but replaces its color, so tinted icons become
                // solid shapes in the theme color.
                this.closeButtonBg.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                this.candidateDivider.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                this.candidateBackground.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                this.background.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                this.keyBgSpecial.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
            }

            if (this.hasBackgroundApi) {
                themeButton.setBackground(this.candidateDivider);
                this.closeButton.setBackground(this.background);
                this.searchButton.setBackground(this.candidateBackground);
                this.closeButton2.setBackground(this.closeButtonBg);
            } else {
                themeButton.setBackgroundDrawable(this.candidateDivider);
                this.closeButton.setBackgroundDrawable(this.background);
                this.searchButton.setBackgroundDrawable(this.candidateBackground);
                this.closeButton2.setBackgroundDrawable(this.closeButtonBg);
            }
        } else {
            //build code using online theme
            String endPath = AppSettings.themesPath;
            int exFolderName = AppSettings.onlineThemeNumber;

            try {
                // Example: themesPath "/x" and theme number 3 give "/x/theme3/".
                String filesPath = AppSettings.themesPath + "/theme" + AppSettings.onlineThemeNumber + "/";
                int path = this.getResources().getDisplayMetrics().densityDpi;
                String key = null;
                String key2 = null;
                String popUp = null;
                // The density in dpi selects the image folder. 120 and 160 use mdpi, 240 uses
                // hdpi, 320 uses xhdpi, 480 uses xxhdpi, and any other value, such as 213 or 640,
                // falls back to xhdpi.
                if (path != 120) {
                    if (path != 160) {
                        if (path != 240) {
                            if (path == 320) {
                                key = filesPath + "drawable-xhdpi/key_presed.9.png";
                                key2 = filesPath + "drawable-xhdpi/key_unpresed.9.png";
                                popUp = filesPath + "drawable-xhdpi/popup_bg.9.png";
                            } else if (path != 480) {
                                key = filesPath + "drawable-xhdpi/key_presed.9.png";
                                key2 = filesPath + "drawable-xhdpi/key_unpresed.9.png";
                                popUp = filesPath + "drawable-xhdpi/popup_bg.9.png";
                            } else {
                                key = filesPath + "drawable-xxhdpi/key_presed.9.png";
                                key2 = filesPath + "drawable-xxhdpi/key_unpresed.9.png";
                                popUp = filesPath + "drawable-xxhdpi/popup_bg.9.png";
                            }
                        } else {
                            key = filesPath + "drawable-hdpi/key_presed.9.png";
                            key2 = filesPath + "drawable-hdpi/key_unpresed.9.png";
                            popUp = filesPath + "drawable-hdpi/popup_bg.9.png";
                        }
                    } else {
                        key = filesPath + "drawable-mdpi/key_presed.9.png";
                        key2 = filesPath + "drawable-mdpi/key_unpresed.9.png";
                        popUp = filesPath + "drawable-mdpi/popup_bg.9.png";
                    }
                } else {
                    key = filesPath + "drawable-mdpi/key_presed.9.png";
                    key2 = filesPath + "drawable-mdpi/key_unpresed.9.png";
                    popUp = filesPath + "drawable-mdpi/popup_bg.9.png";
                }

                // ARGB_8888 keeps the alpha channel of the theme images, including their
                // nine-patch border pixels.
                BitmapFactory.Options topKey = new BitmapFactory.Options();
                topKey.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap key$Drawable = BitmapFactory.decodeFile(key, topKey);
                this.keyPressedDrawable = NinePatchUtil.createNinePatchDrawable(this.getResources(), key$Drawable, null);
                Bitmap key2$Drawable = BitmapFactory.decodeFile(key2, topKey);
                this.keyPressedDrawable2 = NinePatchUtil.createNinePatchDrawable(this.getResources(), key2$Drawable, null);

                // Online themes still take these key backgrounds from the first bundled theme.
                this.searchPressDrawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(this.shiftOffDrawables[0]);
                this.closePressDrawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(this.shiftOnDrawables[0]);
                this.artPressDrawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(this.symbolPressDrawables[0]);
                this.emojiPressDrawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(this.backKeyDrawables[0]);
                this.keyBgNinePatch = (NinePatchDrawable) this.getResources()
                        .getDrawable(this.enterKeyDrawables[0]);
                this.defaultColor = AppSettings.themeColor;

                Bitmap popUp$Drawable = BitmapFactory.decodeFile(popUp, topKey);
                this.enterIcon = NinePatchUtil.createNinePatchDrawable(this.getResources(), popUp$Drawable, null);

                this.arrowOneDrawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(R.drawable.arrow_2);
                this.arrowTwoDrawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(R.drawable.arrow_1);
                this.arrowThreeDrawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(R.drawable.arrow_4);
                this.arrowFourDrawable = (NinePatchDrawable) this.getResources()
                        .getDrawable(R.drawable.arrow_3);
                String TOP_KeyPath = filesPath + "menu_presed.png";
                String TOP_UnPesedPath = filesPath + "menu_unpresed.png";
                String EMOJI_PresedPath = filesPath + "emoji_presed.png";
                String EMOJI_UnPesedPath = filesPath + "emoji_unpresed.png";
                String ART_PresedPath = filesPath + "art_presed.png";
                String ART_UnPesedPath = filesPath + "art_unpresed.png";
                String SEARCH_PresedPath = filesPath + "search_presed.png";
                String SEARCH_UnPesedPath = filesPath + "search_unpresed.png";
                String CLOSE_PresedPath = filesPath + "close_presed.png";
                String CLOSE_UnPesedPath = filesPath + "close_unpresed.png";
                StateListDrawable TOP_PressedKey = new StateListDrawable();
                // Each pair uses one state value and its negation, so exactly one image applies
                // whether the button is pressed or not.
                TOP_PressedKey.addState(new int[]{16842919}, Drawable.createFromPath(TOP_KeyPath));
                TOP_PressedKey.addState(new int[]{-16842919}, Drawable.createFromPath(TOP_UnPesedPath));
                StateListDrawable EMOJI_PressedKey = new StateListDrawable();
                EMOJI_PressedKey.addState(new int[]{16842919}, Drawable.createFromPath(EMOJI_PresedPath));
                EMOJI_PressedKey.addState(new int[]{-16842919}, Drawable.createFromPath(EMOJI_UnPesedPath));
                StateListDrawable ART_PressedKey = new StateListDrawable();
                ART_PressedKey.addState(new int[]{16842919}, Drawable.createFromPath(ART_PresedPath));
                ART_PressedKey.addState(new int[]{-16842919}, Drawable.createFromPath(ART_UnPesedPath));
                StateListDrawable ART_PressedKey1 = new StateListDrawable();
                ART_PressedKey1.addState(new int[]{16842919}, Drawable.createFromPath(ART_PresedPath));
                ART_PressedKey1.addState(new int[]{-16842919}, Drawable.createFromPath(ART_UnPesedPath));
                StateListDrawable SEARCH_PressedKey = new StateListDrawable();
                SEARCH_PressedKey.addState(new int[]{16842919}, Drawable.createFromPath(SEARCH_PresedPath));
                SEARCH_PressedKey.addState(new int[]{-16842919}, Drawable.createFromPath(SEARCH_UnPesedPath));
                StateListDrawable CLOSE_PressedKey = new StateListDrawable();
                CLOSE_PressedKey.addState(new int[]{16842919}, Drawable.createFromPath(CLOSE_PresedPath));
                CLOSE_PressedKey.addState(new int[]{-16842919}, Drawable.createFromPath(CLOSE_UnPesedPath));
                if (AppSettings.tintIcons) {
                    CLOSE_PressedKey.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                    TOP_PressedKey.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                    ART_PressedKey.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                    SEARCH_PressedKey.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                    EMOJI_PressedKey.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                    ART_PressedKey1.setColorFilter(new PorterDuffColorFilter(AppSettings.themeColor, PorterDuff.Mode.SRC_IN));
                }

                String filePath = filesPath + "top_bg" + ".png";
                // createFromPath returns null when the file is missing or cannot be decoded. The
                // next line then throws, and the catch below handles it.
                this.deleteIcon = Drawable.createFromPath(filePath);
                this.deleteIcon.setAlpha(AppSettings.topBarAlpha);
                if (this.hasBackgroundApi) {
                    topLayout.setBackground(this.deleteIcon);
                    themeButton.setBackground(TOP_PressedKey);
                    this.closeButton.setBackground(EMOJI_PressedKey);
                    this.searchButton.setBackground(SEARCH_PressedKey);
                    this.closeButton2.setBackground(CLOSE_PressedKey);
                } else {
                    topLayout.setBackgroundDrawable(this.deleteIcon);
                    themeButton.setBackgroundDrawable(TOP_PressedKey);
                    this.closeButton.setBackgroundDrawable(EMOJI_PressedKey);
                    this.searchButton.setBackgroundDrawable(SEARCH_PressedKey);
                    this.closeButton2.setBackgroundDrawable(CLOSE_PressedKey);
                }
            } catch (Exception e) {
                // The online theme could not be loaded: fall back to the default static theme
                AppSettings.onlineThemeSelected = false;
                this.prefsEditor.putBoolean("onlineThemeSelected", false);
                AppSettings.setThemeMode(this.getApplicationContext(), 0);

                this.prefsEditor.putBoolean("isSelectedAll", false);
                this.prefsEditor.putBoolean("staticTheme", true);
                this.prefsEditor.putString("selectedTheme", "0kitty1/kitty1 1.png");
                this.prefsEditor.putString("folderName", "0kitty1");
                this.prefsEditor.putInt("folderPosition", 0);
                this.prefsEditor.putString("packName", this.getPackageName());
                this.prefsEditor.putBoolean("isFirst", false);
                this.prefsEditor.putInt("textColorCode", -11129856);
                this.prefsEditor.putInt("tmpPos", 0);
                // apply() exists from API 11 and writes to disk asynchronously. Both apply() and
                // commit() update the in-memory preferences at once, so the nested call reads
                // onlineThemeSelected as false and takes the static branch.
                if (Build.VERSION.SDK_INT >= 11) {
                    AppSettings.useApply = true;
                }

                if (AppSettings.useApply) {
                    this.prefsEditor.apply();
                } else {
                    this.prefsEditor.commit();
                }

                // The nested call inflates a new rootView and builds the whole view again. Its
                // return value is discarded, so the code below runs a second time against the view
                // it created. If the static branch also fails, that exception is not caught here.
                this.onCreateInputView();
            }
        }


        // Key views are tracked per keyboard instance, so the map is replaced whenever the view is
        // rebuilt.
        this.keyViews = new HashMap<>();
        this.hasPendingSuggestion = false;
        AppSettings.attachIme(this);
        this.candidatesVisible2 = false;
        isFullscreen = false;
        this.contentsLayout = this.rootView.findViewById(R.id.contents);
        this.candidateLayout = this.rootView.findViewById(R.id.contents1);
        this.keyboardView = this.rootView.findViewById(R.id.keyboard);
        this.keyboardLayout = this.rootView.findViewById(R.id.keyboardly);
        this.initMenuViews(this.rootView);
        this.setupCloseButton();
        // Orientation 1 is portrait. Portrait and landscape each choose between a plain color and
        // their own saved image.
        if (this.getResources().getConfiguration().orientation == 1) {
            if (AppSettings.portraitColorBackground) {
                this.contentsLayout.setBackgroundColor(AppSettings.backgroundColor);
            } else {
                // If the image file is missing, decodeFile returns null and the previous
                // background stays.
                Bitmap bitmap = BitmapFactory.decodeFile(this.getFilesDir().getAbsolutePath() + "/keyboard_image.png");
                if (bitmap != null) {
                    this.contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        } else if (AppSettings.landscapeColorBackground) {
            this.contentsLayout.setBackgroundColor(AppSettings.backgroundColor);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(this.getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
            if (bitmap != null) {
                this.contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }

        // currentKeyboard must be non-null here, because this method reads it without assigning
        // it.
        List<Keyboard.Key> keyboardKeys = this.currentKeyboard.getKeys();

        for (Keyboard.Key key : keyboardKeys) {
            // Only the key's first code is checked.
            int keyCode = Integer.parseInt("" + key.codes[0]);
            // Keys with these codes have their icon cleared. The second group of codes keeps its
            // icons, and the label line below leaves the label unchanged.
            if (keyCode == -978903 || keyCode == -2264 || keyCode == -1 || keyCode == 32) {
                key.icon = null;
            } else if (keyCode != -6003 && keyCode != -6002 && keyCode != -2831 && keyCode != -2830) {
                if (keyCode == -5 || keyCode == -4) {
                    key.icon = null;
                }
            } else {
                key.label = key.label;
            }
        }

        // The same alpha is applied to both key backgrounds before they are handed to the view.
        this.keyPressedDrawable.setAlpha(AppSettings.keyAlpha);
        this.keyPressedDrawable2.setAlpha(AppSettings.keyAlpha);
        // The argument order must match applyTheme's parameter order, since many arguments share
        // the NinePatchDrawable type.
        this.keyboardView.applyTheme(this.keyPressedDrawable, this.keyPressedDrawable2, this.defaultColor, this.artPressDrawable, this.searchPressDrawable, this.closePressDrawable, this.emojiPressDrawable, this.keyBgNinePatch, this.enterIcon, this.arrowOneDrawable, this.arrowTwoDrawable, this.arrowThreeDrawable, this.arrowFourDrawable);

        // A BitmapDrawable with no bitmap draws nothing, so the keyboard view shows the contents
        // layout background behind it.
        this.keyboardView.setBackgroundDrawable(new BitmapDrawable());

        this.keyboardView.setKeyboard(this.currentKeyboard);
        this.keyboardView.setOnKeyboardActionListener(this);
        this.keyboardView.invalidate();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcastHelper may never have been created, so it is checked before unregistering.
        if (this.broadcastHelper != null) {
            this.broadcastHelper.unregister(this);
        }

        if (StateHolder.isRegistered()) {
            StateHolder.stop();
        }


        this.composingText2 = "";
    }

    @Override
    public boolean onEvaluateInputViewShown() {
        // The background is applied again each time the view may be shown, so settings changed
        // since creation take effect. Before the first onCreateInputView, rootView is null and
        // nothing is done.
        if (this.rootView != null) {
            if (this.getResources().getConfiguration().orientation == 1) {
                if (AppSettings.portraitColorBackground) {
                    this.contentsLayout.setBackgroundColor(AppSettings.backgroundColor);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(this.getFilesDir().getAbsolutePath() + "/keyboard_image.png");
                    if (bitmap != null) {
                        this.contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
            } else if (AppSettings.landscapeColorBackground) {
                this.contentsLayout.setBackgroundColor(AppSettings.backgroundColor);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(this.getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
                if (bitmap != null) {
                    this.contentsLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }

        return super.onEvaluateInputViewShown();
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
    }

}
