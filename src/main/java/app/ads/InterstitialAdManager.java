/*
 * Loads an AdMob interstitial and keeps the result in static fields, so every instance shares the
 * ID, the loaded ad and the loaded flag. init stores the context and AdPreferences and then picks
 * the unit ID, so it must run before loadAd; otherwise the load uses "ABC". The load callback
 * updates the static state before it notifies the optional listener, so the listener already sees
 * interstitialAd set.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import callbacks.InterstitialListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {
    /**
     * Static, so a later init on any instance overwrites the ID that all instances use.
     */
    public static String adId = "ABC";
    AdRequest adRequest;
    public static InterstitialAd interstitialAd;
    public static boolean loaded = false;

    public InterstitialListener listener;
    AdPreferences prefs;
    Context context;

    public static String getAdId() {
        return adId;
    }

    public static void setAdId(String adId) {
        InterstitialAdManager.adId = adId;
    }

    public Context getContext() {
        return context;
    }

    public AdPreferences getPrefs() {
        return prefs;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPrefs(AdPreferences prefs) {
        this.prefs = prefs;
    }

    public void init(Activity act, Context ctx, AdPreferences prefs) {
        attachActivity(act);
        setContext(ctx);
        setPrefs(prefs);
        loadAdIdFromPrefs();
    }

    public void attachActivity(Activity act) {
    }

    public InterstitialAdLoadCallback createLoadCallback() {
        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // This drops any ad from an earlier load, so after a failed reload interstitialAd
                // is null and loaded is false.
                interstitialAd = null;
                loaded = false;
                if (listener != null) {
                    listener.onAdFailedToLoad(loadAdError);
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(interstitialAd);
                }
            }
        };
    }

    public void loadAdIdFromPrefs() {
        // The stored interstitial ID is used only when the disabled flag is unset and both the ads
        // and interstitial flags are on. Otherwise the ID is "ABC".
        boolean adsEnabled = getPrefs().isAdsDisabled(getContext())
                && getPrefs().isAdsEnabled(getContext())
                && getPrefs().isInterstitialEnabled(getContext());
        setAdId(adsEnabled ? getPrefs().getInterstitialId(getContext()) : "ABC");
    }

    public void loadAd(Context context) {
        try {
            adRequest = new AdRequest.Builder().build();
            // getAdId reads the static ID, so it reflects the last loadAdIdFromPrefs call on any
            // instance. Exceptions are swallowed, and in that case the listener is not called.
            InterstitialAd.load(context, getAdId(), adRequest, createLoadCallback());
        } catch (Exception e) {
            // Ignore
        }
    }

}
