/*
 * Robolectric tests of how ad-unit ids are chosen from the shared preferences. AdPreferences and
 * the banner, interstitial and native managers return "ABC" unless the global ads flag is on, and
 * the managers also need their own flag. The last test checks what happens to the banner container
 * after a load request.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static prefs.PreferenceKeys.KEY_ADS_ENABLED;
import static prefs.PreferenceKeys.KEY_BANNER_ENABLED;
import static prefs.PreferenceKeys.KEY_BANNER_ID;
import static prefs.PreferenceKeys.KEY_INTERSTITIAL_ENABLED;
import static prefs.PreferenceKeys.KEY_INTERSTITIAL_ID;
import static prefs.PreferenceKeys.KEY_NATIVE_ENABLED;
import static prefs.PreferenceKeys.KEY_NATIVE_ID;
import static prefs.PreferenceKeys.PREFS_NAME;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void adIdOnlyWhileTheAdFlagsAreOn() {
		// Each Robolectric test gets a fresh application, so the file starts empty and every flag
		// is unset.
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		AdPreferences ads = new AdPreferences();
		BannerAdManager banner = new BannerAdManager(context, null);
		assertEquals("ABC", ads.getBannerId(context));

		prefs.edit().putBoolean(KEY_ADS_ENABLED, true).commit();
		// With only the global flag on, AdPreferences gives the bundled string resource until an
		// id is stored.
		assertEquals(context.getString(R.string.ADMOB_BANNER), ads.getBannerId(context));
		prefs.edit().putString(KEY_BANNER_ID, "stored-id").commit();
		assertEquals("stored-id", ads.getBannerId(context));
		// The manager still gives "ABC" here, because the global flag alone is not enough for it;
		// its banner flag must be on as well.
		banner.loadAdIdFromPrefs();
		assertEquals("ABC", banner.getAdId());

		prefs.edit().putBoolean(KEY_BANNER_ENABLED, true).commit();
		banner.loadAdIdFromPrefs();
		assertEquals("stored-id", banner.getAdId());
	}

	@Test
	public void interstitialAndNativeIdsFollowTheirOwnFlags() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(KEY_ADS_ENABLED, true).putBoolean(KEY_INTERSTITIAL_ENABLED, true)
				.putString(KEY_INTERSTITIAL_ID, "interstitial-id").putString(KEY_NATIVE_ID, "native-id").commit();
		InterstitialAdManager interstitial = new InterstitialAdManager();
		// init reads the ids straight away, and getAdId is static, so one value is shared by every
		// instance.
		interstitial.init(null, context, new AdPreferences());
		assertEquals("interstitial-id", InterstitialAdManager.getAdId());
		// Native stays on "ABC" because its flag is unset, even though native-id is stored.
		assertEquals("ABC", new NativeAdManager(context, null).getAdId());

		prefs.edit().putBoolean(KEY_INTERSTITIAL_ENABLED, false).putBoolean(KEY_NATIVE_ENABLED, true).commit();
		// loadAdIdFromPrefs reads the file again, which is how switching the interstitial flag off
		// takes effect.
		interstitial.loadAdIdFromPrefs();
		assertEquals("ABC", InterstitialAdManager.getAdId());
		assertEquals("native-id", new NativeAdManager(context, null).getAdId());
	}

	@Test
	public void bannerContainerIsHiddenWhenNoAdLoads() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		new BannerAdManager(activity, activity).loadBanner(activity, container, "banner-id");
		// Right after the request the container is still shown. idleMainLooper runs the queued
		// main-thread work, after which the container must be gone and empty.
		assertEquals(View.VISIBLE, container.getVisibility());

		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, container.getVisibility());
		assertEquals(0, container.getChildCount());
	}
}
