/** Stand-in for the ad SDK's AdManagerRequest (com.google.android.gms.ads.admanager). */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerRequest extends AdRequest {
	public static final class Builder {
		public AdManagerRequest build() {
			return new AdManagerRequest();
		}
	}
}
