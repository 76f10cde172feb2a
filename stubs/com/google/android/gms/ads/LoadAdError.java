/** Stand-in for the ad SDK's LoadAdError, the AdError of a failed load. */
package com.google.android.gms.ads;

import app.ads2.AdError;

public final class LoadAdError extends AdError {
	/**
	 * No cause or response info is taken here, unlike the SDK's LoadAdError, which also carries
	 * them.
	 */
	public LoadAdError(int code, String message, String domain) {
		super(code, message, domain);
	}
}
