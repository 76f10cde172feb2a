package com.google.android.gms.common.internal;

/** Stand-in for Play services' Preconditions (obfuscated h_2): i is checkNotNull. */
public final class h_2 {
	public static <T> T i(T reference, Object message) {
		if (reference == null) {
			throw new NullPointerException(String.valueOf(message));
		}
		return reference;
	}
}
