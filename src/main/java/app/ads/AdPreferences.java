/*
 * Reads ad settings from one private SharedPreferences file named by PREFS_NAME, opening it with
 * the supplied Context on every call. Each is...Enabled method returns a stored boolean that
 * defaults to false when the key is absent, so a fresh install reports every ad type off. The
 * three ID getters check isAdsEnabled first. With that flag on, they return the stored unit ID,
 * falling back to the matching string resource when none is stored; with it off, they return the
 * fixed string "ABC". The manager classes combine these flags before they pick an ID.
 */
package app.ads;

import static prefs.PreferenceKeys.KEY_ADS_DISABLED;
import static prefs.PreferenceKeys.KEY_ADS_ENABLED;
import static prefs.PreferenceKeys.KEY_APP_OPEN_ENABLED;
import static prefs.PreferenceKeys.KEY_BANNER_ENABLED;
import static prefs.PreferenceKeys.KEY_BANNER_ID;
import static prefs.PreferenceKeys.KEY_INTERSTITIAL_ENABLED;
import static prefs.PreferenceKeys.KEY_INTERSTITIAL_ID;
import static prefs.PreferenceKeys.KEY_NATIVE_ENABLED;
import static prefs.PreferenceKeys.KEY_NATIVE_ID;
import static prefs.PreferenceKeys.KEY_REWARD_ENABLED;
import static prefs.PreferenceKeys.PREFS_NAME;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

/**
 * Holds no state and every value comes from the preference file, so one instance can be shared and
 * a value written elsewhere is seen on the next call.
 */
public class AdPreferences {

    public String getBannerId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (isAdsEnabled(context)) {
            // The resource default applies only when the key is absent; a stored empty string is
            // returned as it is.
            return prefs.getString(KEY_BANNER_ID, context.getResources().getString(R.string.ADMOB_BANNER));
        } else {
            // This is the same fixed ID that the managers fall back to when their flags are off.
            return "ABC";
        }
    }

    public String getInterstitialId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (isAdsEnabled(context)) {
            return prefs.getString(KEY_INTERSTITIAL_ID, context.getResources().getString(R.string.ADMOB_INTERSTITIAL));
        } else {
            return "ABC";
        }
    }

    public String getNativeId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (isAdsEnabled(context)) {
            return prefs.getString(KEY_NATIVE_ID, context.getResources().getString(R.string.ADMOB_NATIVE));
        } else {
            return "ABC";
        }
    }

    public boolean isAdsEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Master switch: it gates all three ID getters here and the loadAdIdFromPrefs method of
        // every manager.
        return prefs.getBoolean(KEY_ADS_ENABLED, false);
    }

    public boolean isBannerEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return prefs.getBoolean(KEY_BANNER_ENABLED, false);
    }

    public boolean isAppOpenEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return prefs.getBoolean(KEY_APP_OPEN_ENABLED, false);
    }

    public boolean isRewardEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return prefs.getBoolean(KEY_REWARD_ENABLED, false);
    }

    public boolean isInterstitialEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return prefs.getBoolean(KEY_INTERSTITIAL_ENABLED, false);
    }

    public boolean isNativeEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return prefs.getBoolean(KEY_NATIVE_ENABLED, false);
    }

    // True when the stored flag is not set.
    public boolean isAdsDisabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Because of the negation, a missing key yields true. Every manager requires true here, so
        // storing true under KEY_ADS_DISABLED turns off every ad ID.
        return !prefs.getBoolean(KEY_ADS_DISABLED, false);
    }


}
