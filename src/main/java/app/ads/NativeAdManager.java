/*
 * Loads an AdMob native ad, inflates the ad_unified layout, fills its views from the ad's assets
 * and puts the result into a FrameLayout supplied by the caller. The constructor reads the unit ID
 * from AdPreferences at once, but loadNativeAd takes its unit ID as an argument instead of reading
 * adId. The instance keeps the last shown NativeAd so that it can destroy it when a newer one
 * arrives. populateAdView runs on each load callback. It first binds the layout's views to the
 * NativeAdView, then copies each asset into its view or hides the view when the asset is absent.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.google.android.gms.ads.admanager.AdManagerRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class NativeAdManager {
    public String adId = "ABC";
    Context context;
    AdPreferences prefs;
    /**
     * Holds the ad currently shown. Each new load destroys and replaces it, so only one ad is held
     * at a time.
     */
    private NativeAd nativeAd;

    public NativeAdManager(Context context, Activity activity) {
        this.context = context;
        this.prefs = new AdPreferences();
        loadAdIdFromPrefs();

    }

    /**
     * The ad_unified layout must contain all nine view IDs used below, each with the matching type
     * (MediaView, TextView, Button, ImageView, RatingBar), because every view is cast and used
     * without a null check.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {


        // Registering each view with the NativeAdView tells the SDK which view shows which asset,
        // and the getters below return these same views.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));



        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        // Missing optional text assets are hidden with INVISIBLE, which keeps their space so the
        // layout does not shift.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }


        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }


        if (nativeAd.getIcon() == null) {
            // The icon uses GONE instead, so its space collapses when it is absent.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }


        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }


        // The rating is a Double, and floatValue converts it for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // This is called after every asset view is filled, so the ad is bound to views that
        // already show its content.
        adView.setNativeAd(nativeAd);


        // Video lifecycle callbacks are attached only when the media content has video.
        VideoController vc = nativeAd.getMediaContent().getVideoController();


        if (vc.hasVideoContent()) {


            nativeAd.getMediaContent().hasVideoContent();


            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {

                    super.onVideoEnd();
                }
            });
        }
    }


    /**
     * Asynchronous: the method returns at once and the container changes only in the load
     * callback. Any exception thrown while building the request is swallowed, and the container is
     * left unchanged.
     */
    public void loadNativeAd(Activity activity, FrameLayout container, String adUnitId) {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // Release the previously shown ad before replacing it.
                    if (NativeAdManager.this.nativeAd != null) {
                        NativeAdManager.this.nativeAd.destroy();
                    }
                    NativeAdManager.this.nativeAd = nativeAd;
                    // The view is inflated without a parent and is attached to the container only
                    // after it is filled.
                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.ad_unified, null);
                    populateAdView(NativeAdManager.this.nativeAd, adView);
                    // Old children are removed first, so the container holds exactly one ad view.
                    container.removeAllViews();
                    container.addView(adView);

                }
            });
            // Video ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);

            // This listener's overrides only call the defaults, so a failed load leaves the
            // container as it was.
            AdLoader adLoader = builder.withAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdImpression() {


                    super.onAdImpression();
                }
            }).build();
            adLoader.loadAd(new AdManagerRequest.Builder().build());
        } catch (Exception e) {
            // Ignore
        }


    }

    public void loadAdIdFromPrefs() {
        // The stored native ID is used only when the disabled flag is unset and both the ads and
        // native flags are on. Otherwise the ID is "ABC".
        boolean adsEnabled = prefs.isAdsDisabled(getContext()) && prefs.isAdsEnabled(getContext()) && prefs.isNativeEnabled(getContext());
        setAdId(adsEnabled ? prefs.getNativeId(getContext()) : "ABC");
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
