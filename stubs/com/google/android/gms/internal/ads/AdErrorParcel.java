/** Stand-in for the ad SDK's internal ad-error parcel; toAdError() turns it into an AdError. */
package com.google.android.gms.internal.ads;

import app.ads2.AdError;

public final class AdErrorParcel {
	public final int code;
	public final String message;
	public final String domain;
	public final AdErrorParcel cause;
	public final Object responseInfo;

	public AdErrorParcel(int code, String message, String domain, AdErrorParcel cause, Object responseInfo) {
		this.code = code;
		this.message = message;
		this.domain = domain;
		this.cause = cause;
		this.responseInfo = responseInfo;
	}

	public AdError toAdError() {
		return new AdError(code, message, domain, cause == null ? null : cause.toAdError());
	}
}
