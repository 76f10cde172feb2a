package com.google.android.gms.ads;

/** Stand-in for the ad SDK's AdListener (banner and native ad events); every event is a no-op. */
public abstract class AdListener {
	public void onAdClicked() {}
	public void onAdClosed() {}
	public void onAdFailedToLoad(LoadAdError loadAdError) {}
	public void onAdImpression() {}
	public void onAdLoaded() {}
	public void onAdOpened() {}
}
