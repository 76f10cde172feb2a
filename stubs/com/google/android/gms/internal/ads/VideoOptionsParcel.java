package com.google.android.gms.internal.ads;

/** Stand-in for the ad SDK's internal video-options parcel: start muted, custom controls, click to expand. */
public final class VideoOptionsParcel {
	public final boolean startMuted;
	public final boolean customControlsRequested;
	public final boolean clickToExpandRequested;

	public VideoOptionsParcel(boolean startMuted, boolean customControlsRequested, boolean clickToExpandRequested) {
		this.startMuted = startMuted;
		this.customControlsRequested = customControlsRequested;
		this.clickToExpandRequested = clickToExpandRequested;
	}
}
