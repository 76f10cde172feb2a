package com.google.android.gms.ads;

/** Stand-in for the ad SDK's AdRequest (com.google.android.gms.ads.AdRequest): an ad request with its Builder. */
public class AdRequest {
	protected AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
