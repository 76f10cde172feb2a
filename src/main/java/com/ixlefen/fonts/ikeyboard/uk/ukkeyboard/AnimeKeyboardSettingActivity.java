/*
 * Keyboard settings screen with four fragment pages: General, Display, Font and Sound. A
 * MaterialTabHost and a swipe-blocked AnimeMyViewPager stay in step: a tab selection moves the
 * pager, and a page change selects the tab. onCreate loads an interstitial ad and a native ad
 * unless their stored ids equal "ABC". It also publishes prefs, prefsEditor and instance as
 * statics for other classes. A popup from the settings button offers privacy policy, share, rate
 * and more apps. Back can also launch the home screen.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import prefs.PreferenceKeys;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdPreferences;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdManager;
import app.settings.ColorSettingsFragment;
import app.settings.DisplaySettingsFragment;
import app.settings.GeneralSettingsFragment;
import app.settings.SoundSettingsFragment;
import app.settings.SwipeSettingsFragment;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

public class AnimeKeyboardSettingActivity extends AppCompatActivity implements MaterialTabListener {

	@Override
	public void onBackPressed() {
		// backFlag comes from the "backflg" extra. When it is true, the home activity is started
		// in a new task before this one finishes.
		if (backFlag) {
			Intent intent = new Intent(getApplicationContext(),
					AnimeStartHomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	private NativeAdManager adManager;
	FrameLayout adContainer;
	/**
	 * These statics hold the objects from the most recent onCreate and are unset until it first
	 * runs.
	 */
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor prefsEditor;
	public static AnimeKeyboardSettingActivity instance;
	MaterialTabHost tabHost;
	AnimeMyViewPager viewPager;
	SettingsPagerAdapter pagerAdapter;
	/**
	 * Matches adapter positions: 0 General, 1 Display, 2 Font (ColorSettingsFragment), 3 Sound. It
	 * needs at least getCount() entries.
	 */
	String[] tabTitles = { "General", "Display", "Font", "Sound" };
	ImageButton backButton;
	ImageButton settingsButton;

	/**
	 * Sets the header font from a bundled asset and wires the back and settings buttons. It runs
	 * after the tabs are built.
	 */
	private void initViews() {
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"myriad_pro_regular.ttf");

		TextView txt = (TextView) findViewById(R.id.textHeader);
		txt.setTypeface(typeFace);

		backButton = (ImageButton) findViewById(R.id.btnBack);
		settingsButton = (ImageButton) findViewById(R.id.btnkeyboardSetting);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		settingsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSettingsPopup(getApplicationContext(), settingsButton);
			}
		});

	}

	@Override
	public void onTabSelected(MaterialTab tab) {
		// The tab position is used directly as the page index.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabReselected(MaterialTab tab) {
	}

	@Override
	public void onTabUnselected(MaterialTab tab) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keyboard_setting_activity_green);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		prefs = getSharedPreferences(PreferenceKeys.PREFS_NAME,
				MODE_PRIVATE);
		prefsEditor = prefs.edit();

		AdPreferences adsHelper = new AdPreferences();
		InterstitialAdManager fullAdHelper = new InterstitialAdManager();
		fullAdHelper.init(this, getApplicationContext(), adsHelper);
		// Ad loading is skipped when the stored id equals "ABC".
		if (!fullAdHelper.getAdId().equals("ABC"))
			fullAdHelper.loadAd(getApplicationContext());

		adContainer = (FrameLayout) findViewById(R.id.native_ad_container);
		adManager = new NativeAdManager(this,this);
		adManager.loadAdIdFromPrefs();
		// Any exception while loading the native ad is swallowed, so the screen still opens.
		try {
			if (!adManager.getAdId().equals("ABC")) {
				adManager.loadNativeAd(this, adContainer, adManager.getAdId());
			}
		} catch (Exception e) {
		}

		instance = this;

		// When there are no extras, getExtras returns null and the resulting exception is caught,
		// so backFlag stays false.
		try {
			Bundle b = getIntent().getExtras();
			backFlag = b.getBoolean("backflg");
		} catch (Exception ex) {

		}

		tabHost = (MaterialTabHost) findViewById(R.id.tabHost);
		viewPager = (AnimeMyViewPager) findViewById(R.id.pager);
		// With swiping blocked, pages change only through the tab callback onTabSelected, which sets the
		// current item.
		viewPager.setBlockSwipe(true);
		// init view pager
		pagerAdapter = new SettingsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Keeps the highlighted tab in step with the page when the page changes through
		// setCurrentItem.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// when user do a swipe the selected tab change
				tabHost.setSelectedNavigationItem(position);

			}
		});

		// insert all tabs from pagerAdapter data
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			// Adds one tab per adapter page; tabTitles must hold at least getCount() entries.
			tabHost.addTab(tabHost.newTab()
					.setText(tabTitles[i]).setTabListener(this));
		}
		initViews();
	}

	/**
	 * Builds a new popup on every call and stores it in popupWindow, which each item's listener
	 * uses to dismiss it after starting its action.
	 */
	@SuppressLint("NewApi")
	public void showSettingsPopup(final Context mContext,
			ImageButton imageButton) {
		popupWindow = new PopupWindow(AnimeKeyboardSettingActivity.this);
		// The background drawable, together with focusable and outside-touchable, lets a touch
		// outside the popup close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		View view = getLayoutInflater().inflate(R.layout.pop_window, null);
		popupWindow.setContentView(view);

		LinearLayout llSetting, llRate, llMore, llprivacy;
		llSetting = (LinearLayout) view.findViewById(R.id.llSetting);
		llRate = (LinearLayout) view.findViewById(R.id.llRate);
		llMore = (LinearLayout) view.findViewById(R.id.llMore);
		llprivacy = (LinearLayout) view.findViewById(R.id.llprivacy);

		llprivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intPrivacyPolicy = new Intent(getApplicationContext(),
						AnimeKittyPrivacyPolicyActivity.class);
				startActivity(intPrivacyPolicy);

				popupWindow.dismiss();

			}
		});

		llSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the share_message text with the package name appended, through a chooser.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT,
						getResources().getString(R.string.share_message)
						+ getPackageName());
				startActivity(Intent.createChooser(share, "share via"));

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

		popupWindow.setFocusable(true);
		popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);

		// Shows the popup below the settings button, 20 px down with no horizontal shift.
		popupWindow.showAsDropDown(imageButton, 0, 20);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	/**
	 * Holds the popup built by the latest showSettingsPopup call.
	 */
	PopupWindow popupWindow;

	private class SettingsPagerAdapter extends FragmentPagerAdapter {

		public SettingsPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			// Must not exceed tabTitles.length, or the tab loop in onCreate reads past the array.
			return 4;
		}

		@Override
		public Fragment getItem(int i) {
			// Positions not listed in the switch return null.
			Fragment fragment = null;
			switch (i) {
			case 0:
				fragment = new GeneralSettingsFragment();
				break;
			case 1:
				fragment = new DisplaySettingsFragment();
				break;
			case 2:
				fragment = new ColorSettingsFragment();
				break;
			case 3:
				fragment = new SoundSettingsFragment();
				break;
			case 4:
				fragment = new SwipeSettingsFragment();
				break;
			}
			return fragment;
		}

	}

	/**
	 * Read only by onBackPressed; it is set from the intent extras in onCreate.
	 */
	boolean backFlag = false;

}
