/**
 * Stand-in for the ad SDK's InterstitialAd (com.google.android.gms.ads.interstitial). No SDK here:
 * load answers "no ad", so no instance ever exists.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import app.ads2.AdEventCallbacks;

public abstract class InterstitialAd {
	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads")));
	}

	public abstract void show(Activity activity);

	public abstract void setFullScreenContentCallback(AdEventCallbacks callback);
}
