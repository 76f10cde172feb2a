/*
 * Runs on the UI thread and shows the splash interstitial held by the parent's SplashAdManager. It
 * does nothing if no ad is set and swallows any exception from show.
 */
package app.ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;

class ShowInterstitialRunnable implements Runnable {
    final ShowOnUiThreadRunnable parent;

    ShowInterstitialRunnable(ShowOnUiThreadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            InterstitialAd ad = parent.manager.interstitialAd;

            if (ad != null) {

                ad.show(parent.activity);
            }
        } catch (Exception e) {
        }


    }
}
