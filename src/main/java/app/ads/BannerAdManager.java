/*
 * Loads an AdMob banner into a FrameLayout supplied by the caller and logs progress through
 * EventLogger. loadAdIdFromPrefs picks the unit ID from AdPreferences, but the constructor does
 * not call it, so adId stays "ABC" until it runs. loadBanner takes its unit ID as an argument
 * instead of reading adId. Each loadBanner call destroys the previous banner before it builds a
 * new one, and the new view joins the container only after loading succeeds.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import app.ads2.BannerAdView;
import com.google.android.gms.ads.LoadAdError;

import com.manager.EventLogger;

public class BannerAdManager {
    public String adId = "ABC";
    Context context;
    AdPreferences prefs;
    private BannerAdView bannerView;

    public BannerAdManager(Context context, Activity activity) {
        this.context = context;
        this.prefs = new AdPreferences();

    }

    public void loadBanner(Activity activity, FrameLayout container, String adUnitId) {

        new EventLogger(getContext(), "ADMOB_Image_Banner_Ads_ADX_ADMOB", "ADX ADMOB Activated");
        try {
            // Without this step, a reload would leave the old view attached and never released.
            if (bannerView != null) {
                container.removeView(bannerView);
                bannerView.destroy();
            }

            bannerView = new BannerAdView(activity);

            bannerView.setAdUnitId(adUnitId);
            bannerView.setAdSize(AdSize.BANNER);

            bannerView.loadAd(new AdRequest.Builder().build());
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // On failure the whole container is hidden, including anything it already
                    // held.
                    container.setVisibility(View.GONE);
                    new EventLogger(getContext(), "ADMOB_Image_Banner_Ads_ADX_ADMOB", "ADX ADMOB Load Error" + loadAdError.getMessage());
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    // The container is cleared first so that only this banner is shown in it.
                    container.removeAllViews();
                    container.addView(bannerView);

                    new EventLogger(getContext(), "ADMOB_Image_Banner_Ads_ADX_ADMOB", "ADX ADMOB Loaded");

                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        } catch (Exception e) {
            new EventLogger(getContext(), "ADMOB_Image_Banner_Ads_ADX_ADMOB", "Fail" + e.getMessage());

        }

    }

    public void loadAdIdFromPrefs() {
        // All three must be true: the disabled flag unset (isAdsDisabled returns true), the master
        // flag on and the banner flag on. Otherwise the ID is "ABC".
        boolean adsEnabled = prefs.isAdsDisabled(getContext()) && prefs.isAdsEnabled(getContext()) && prefs.isBannerEnabled(getContext());
        setAdId(adsEnabled ? prefs.getBannerId(getContext()) : "ABC");
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public Context getContext() {
        return context;
    }
}
