/** Stand-in for the ad SDK's internal adapter-response parcel (obfuscated st). */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

public final class st {
	public final String f;
	public final long g;
	public final bt h;
	public final Bundle i;

	public st(String adapter, long latencyMillis, bt error, Bundle credentials) {
		f = adapter;
		g = latencyMillis;
		h = error;
		i = credentials;
	}
}
