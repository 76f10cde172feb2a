/** Stand-in for the ad SDK's InterstitialAdLoadCallback. */
package interstitial;

import ads2.LoadAdError;

public abstract class InterstitialAdLoadCallback {
	public void onAdLoaded(InterstitialAd ad) {}
	public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
