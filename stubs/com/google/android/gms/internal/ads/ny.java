package com.google.android.gms.internal.ads;

/** Stand-in for the ad SDK's internal video-options parcel (obfuscated ny): start muted, custom controls, click to expand. */
public final class ny {
	public final boolean f;
	public final boolean g;
	public final boolean h;

	public ny(boolean startMuted, boolean customControls, boolean clickToExpand) {
		f = startMuted;
		g = customControls;
		h = clickToExpand;
	}
}
