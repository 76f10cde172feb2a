/** Stand-in for the ad SDK's AdLoader (native ads). No SDK here: every load answers "no ad" through the AdListener. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.admanager.AdManagerRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdLoader {
	private final AdListener listener;

	AdLoader(Builder builder) {
		listener = builder.listener;
	}

	public void loadAd(AdManagerRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
		});
	}

	public static final class Builder {
		private AdListener listener;

		/**
		 * The context and ad unit id are ignored in this stub; the SDK's builder uses them to set
		 * up the loader.
		 */
		public Builder(Context context, String adUnitId) {
		}

		// No ad is ever loaded, so the native-ad listener and options are not kept.
		public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener l) {
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions o) {
			return this;
		}

		public Builder withAdListener(AdListener l) {
			listener = l;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
