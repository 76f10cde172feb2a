/*
 * Loads an interstitial for a splash screen and shows it later on the main thread.
 * scheduleSplashAd creates showTask and starts the load. showSplashAd then posts showTask through
 * a main-looper Handler, and the chain from ShowOnUiThreadRunnable to ShowInterstitialRunnable
 * shows interstitialAd only if it is set by then. So scheduleSplashAd must come first, and a show
 * that runs before the load completes shows nothing. The unit ID comes from adId, which stays
 * "ABC" until loadAdIdFromPrefs runs, because the constructor does not call it.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ads2.AdError;
import app.ads2.AdEventCallbacks;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.manager.EventLogger;

public class SplashAdManager {
    public String adId = "ABC";
    /**
     * Set by scheduleSplashAd and posted by showSplashAd, so it is null until scheduleSplashAd
     * runs.
     */
    public Runnable showTask;
    Context context;
    AdPreferences prefs;
    public InterstitialAd interstitialAd = null;

    /**
     * Static, so every instance shares it; each load result sets it.
     */
    public static boolean interstitialLoaded;
    public Handler handler;

    public SplashAdManager(Context context, Activity activity) {
        this.context = context;
        this.prefs = new AdPreferences();

    }

    public void loadAdIdFromPrefs() {
        boolean adsEnabled = prefs.isAdsDisabled(getContext()) & prefs.isAdsEnabled(getContext()) && prefs.isNativeEnabled(getContext());
        setAdId(adsEnabled ? prefs.getInterstitialId(getContext()) : "ABC");
    }

    public void showSplashAd(Context context) {
        try {
            handler = new Handler(Looper.getMainLooper());
            // Posting defers the show to the main looper even when this is called from the main
            // thread; the delay is 1 ms.
            handler.postDelayed(showTask, 1);
        } catch (Exception e) {
            new EventLogger(context, "Splash Ads Show_Splash_Interstitial_ADX_ADMOB", "FAIL" + e.toString());
        }

    }

    public void loadSplashAd(Context context) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context, getAdId(), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            // Stored on the manager so that ShowInterstitialRunnable can reach it.
                            interstitialAd = ad;

                            interstitialLoaded = true;


                            interstitialAd.setFullScreenContentCallback(new AdEventCallbacks() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                }

                                @Override
                                public void onAdFailedToLoad(AdError adError) {
                                    super.onAdFailedToLoad(adError);
                                }

                                @Override
                                public void onAdImpression() {

                                    super.onAdImpression();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Cleared on failure, so a later show finds null and shows nothing.
                            interstitialAd = null;
                            interstitialLoaded = false;


                        }
                    });
        } catch (Exception ignored) {
        }
    }

    public void scheduleSplashAd(Activity activity, Context ctx) {

        try {
            showTask = new ShowOnUiThreadRunnable(this, activity);
            loadSplashAd(ctx);
        } catch (Exception e) {


        }

    }

    public String getAdId() {
        // Each read of the ID is also logged.
        new EventLogger(getContext(), "Splash Ads ID", adId);
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public Context getContext() {
        return context;
    }
}
