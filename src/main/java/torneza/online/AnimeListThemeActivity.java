/*
 * Hosts the theme list. onCreate requests a banner ad unless the stored ad id equals "ABC", sets
 * the header font, wires the back and settings buttons, creates the image directory, configures
 * the global image loader and attaches a ViewPager whose pages are ThemeListFragment instances.
 * Two image buttons move the pager, and onPageSelected swaps their backgrounds and shows a toast
 * when the second page is chosen without a network. The static fromKeyboard flag, taken from the
 * launch intent, makes back navigation open the home activity before this screen finishes.
 */
package torneza.online;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdPreferences;
import app.ads.BannerAdManager;
import app.theme.ThemeListFragment;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AnimeKittyPrivacyPolicyActivity;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AnimeStartHomeActivity;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppLinks;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.ConnectivityChecker;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

import java.io.File;

public class AnimeListThemeActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	BannerAdManager bannerAds;
	FrameLayout bottomBanner;
	Fragment offlineFragment;
	Fragment onlineFragment;
	ThemePagerAdapter pagerAdapter;
	ViewPager viewPager;
	ImageButton offlineButton, onlineButton;
	public static AnimeListThemeActivity instance;
	/**
	 * Copied from the "fromKbd" intent extra (default false) in each onCreate and read by
	 * onBackPressed.
	 */
	public static boolean fromKeyboard;
	DisplayImageOptions imageOptions;
	PopupWindow settingsPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.list_keypad_theme_activity_green);
		instance = this;
		
		new AdPreferences();
		bannerAds = new BannerAdManager(getApplicationContext(), this);
		bannerAds.loadAdIdFromPrefs();
		bottomBanner = (FrameLayout) findViewById(R.id.Bottom_Banner);
		
		// When the stored id equals "ABC", no banner is requested and the container is set to
		// GONE, so it takes no layout space.
		if (!bannerAds.getAdId().equals("ABC")) {
			bannerAds.loadBanner(this, bottomBanner, bannerAds.getAdId());
		} else {
			bottomBanner.setVisibility(View.GONE);
		}
		// Runs right after the banner request rather than from a load callback, and its body is
		// empty.
		onAdsReady();

		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"myriad_pro_regular.ttf");
		TextView textHeader = (TextView) findViewById(R.id.textHeader);
		textHeader.setTypeface(typeFace);

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so the fromKeyboard handling applies to this button
				// too.
				onBackPressed();
			}
		});
        instance = this;
        ImageView keybSet = (ImageView) findViewById(R.id.btnkeyboardSetting);
        keybSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSettingsPopup(getApplicationContext(), keybSet);
            }
        });
		File imageDirectory = new File(AppSettings.imageDirectory);

		if (!imageDirectory.exists()) {
			imageDirectory.mkdirs();
		}

		// Configures the global loader before the pager adapter is attached and its page fragment
		// is created.
		initImageLoader();
		offlineButton = (ImageButton) findViewById(R.id.btnOffline);
		onlineButton = (ImageButton) findViewById(R.id.btnOnline);
		offlineButton.setOnClickListener(this);
		onlineButton.setOnClickListener(this);
		fromKeyboard = getIntent().getBooleanExtra("fromKbd", false);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// Sets the first page's pressed look directly, because setting the adapter does not report
		// the initial page to onPageSelected.
		offlineButton.setBackgroundResource(R.drawable.localbtn_press);
	}
	@SuppressLint("NewApi")
	public void showSettingsPopup(Context context, ImageView keybSet) {
		settingsPopup = new PopupWindow(this);
		// A background drawable lets the outside-touch setting below dismiss the popup when the
		// user taps elsewhere.
		settingsPopup.setBackgroundDrawable(new BitmapDrawable());
		LayoutInflater inflator = getLayoutInflater();
		View popupView = inflator
				.inflate(R.layout.pop_window, null);
		settingsPopup.setContentView(popupView);

		// The llSetting row is the one wired to sharing below.
		LinearLayout share = (LinearLayout) popupView.findViewById(R.id.llSetting);
		LinearLayout rate = (LinearLayout) popupView.findViewById(R.id.llRate);
		LinearLayout more = (LinearLayout) popupView.findViewById(R.id.llMore);
		LinearLayout privacy = (LinearLayout) popupView.findViewById(R.id.llprivacy);
		privacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(getApplicationContext(),AnimeKittyPrivacyPolicyActivity.class));
				settingsPopup.dismiss();

				
			}
		});

		
		share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The package name is appended straight after share_message, with no separator
                // added here.
                String shareBody = AnimeListThemeActivity.this.getResources().getString(R.string.share_message) +
                        AnimeListThemeActivity.this.getPackageName();
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                AnimeListThemeActivity.this.startActivity(Intent.createChooser(shareIntent, "share via"));
                settingsPopup.dismiss();
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLinks.rateApp(getApplicationContext());
                settingsPopup.dismiss();


            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLinks.moreApps(getApplicationContext());
                settingsPopup.dismiss();

            }
        });

		// Focusable lets the popup take key input so back closes it; with outside touches enabled,
		// a tap outside also dismisses it.
		settingsPopup.setFocusable(true);
		settingsPopup.setWindowLayoutMode(ListView.LayoutParams.WRAP_CONTENT,
												ListView.LayoutParams.WRAP_CONTENT);
		settingsPopup.setOutsideTouchable(true);
		// Shows the popup below the settings icon, shifted 20 px down.
		settingsPopup.showAsDropDown(keybSet, 0, 20);

	}

	/**
	 * ImageLoader is a process-wide singleton. Calling init on an instance that is already
	 * configured is ignored with a warning, so the first configuration stays in force.
	 */
	private void initImageLoader() {
		// Sets up the image loader with the default display options
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, and EXACTLY scales
		// decoded images to the target size. WeakMemoryCache holds bitmaps by weak reference, so
		// the collector may drop them under memory pressure.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(imageOptions).memoryCache(new WeakMemoryCache())
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void onAdsReady() {
		
	}

	private class ThemePagerAdapter extends FragmentPagerAdapter {

		public ThemePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 1;
		}

		/**
		 * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
		 * position, so a restored fragment is reused without these fields being reassigned.
		 */
		@Override
		public Fragment getItem(int position) {

			switch (position) {
			case 0:
				offlineFragment = new ThemeListFragment();
				return offlineFragment;
			default:
				onlineFragment = new ThemeListFragment();
				return onlineFragment;

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
        System.gc();
	    super.onDestroy();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Swaps the two buttons' pressed and unpressed backgrounds to match the selected page.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			offlineButton.setBackgroundResource(R.drawable.localbtn_press);
			onlineButton.setBackgroundResource(R.drawable.onlinebtn_unpress);
			// offlineFragment is assigned only after getItem(0) has run.
			offlineFragment.onResume();
			break;

		case 1:
			offlineButton.setBackgroundResource(R.drawable.localbtn_unpress);
			onlineButton.setBackgroundResource(R.drawable.onlinebtn_press);
			// The warning is only a toast; the page stays selected either way.
			if (!ConnectivityChecker.getInstance(getApplicationContext())
					.isNetworkConnected(getApplicationContext()))
				Toast.makeText(getApplicationContext(),
						"Please Connect To internet!", Toast.LENGTH_LONG)
						.show();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Only moves the pager. The button backgrounds change in onPageSelected, which the pager does
	 * not call when the target is already the current page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOffline:
			viewPager.setCurrentItem(0);
			break;
		case R.id.btnOnline:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// With FLAG_ACTIVITY_CLEAR_TOP, if the home activity is already in the task, the
		// activities above it are closed.
		if (fromKeyboard) {
			Intent intent = new Intent(getApplicationContext(),
					AnimeStartHomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// Runs in both cases and finishes this activity after any home launch.
		super.onBackPressed();
	}
}
