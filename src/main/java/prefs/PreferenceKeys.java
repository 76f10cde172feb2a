/*
 * Holds constants only. Each name is a separate entry in the file, so KEY_ADS_ENABLED and
 * KEY_ADS_DISABLED are two distinct keys, and writing one leaves the other as it was.
 */
package prefs;

/**
 * The one preferences file that the screens, the keyboard and the ads share, and the keys of the ad
 * switches and ad-unit ids.
 */
public class PreferenceKeys {
	public static final String PREFS_NAME = "THEME_PREFS";

	public static final String KEY_ADS_ENABLED = "adsEnabled";
	public static final String KEY_ADS_DISABLED = "adsDisabled";
	public static final String KEY_BANNER_ENABLED = "bannerEnabled";
	public static final String KEY_INTERSTITIAL_ENABLED = "interstitialEnabled";
	public static final String KEY_NATIVE_ENABLED = "nativeEnabled";
	public static final String KEY_APP_OPEN_ENABLED = "appOpenEnabled";
	public static final String KEY_REWARD_ENABLED = "rewardEnabled";
	public static final String KEY_BANNER_ID = "bannerId";
	public static final String KEY_INTERSTITIAL_ID = "interstitialId";
	public static final String KEY_NATIVE_ID = "nativeId";
}
