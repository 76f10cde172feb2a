/** Stand-in for the ad SDK's internal ad-error parcel (obfuscated bt); c() turns it into an AdError. */
package com.google.android.gms.internal.ads;

import app.ads2.AdError;

public final class bt {
	public final int a;
	public final String b;
	public final String c;
	public final bt d;
	public final Object e;

	public bt(int code, String message, String domain, bt cause, Object responseInfo) {
		a = code;
		b = message;
		c = domain;
		d = cause;
		e = responseInfo;
	}

	public AdError c() {
		return new AdError(a, b, c, d == null ? null : d.c());
	}
}
