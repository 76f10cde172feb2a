/*
 * Callback contract for interstitial ad loading: one method receives the loaded ad, the other the
 * error that ended the load.
 */
package callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Told by InterstitialAdManager how its last load ended.
 */
public interface InterstitialListener {
    void onAdLoaded(InterstitialAd ad);

    void onAdFailedToLoad(LoadAdError loadAdError);
}
