package callbacks;

import ads2.LoadAdError;
import interstitial.InterstitialAd;

/**
 * Told by InterstitialAdManager how its last load ended.
 */
public interface InterstitialListener {
    void onAdLoaded(InterstitialAd ad);

    void onAdFailedToLoad(LoadAdError loadAdError);
}
