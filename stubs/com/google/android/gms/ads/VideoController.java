package com.google.android.gms.ads;

/** Stand-in for the ad SDK's VideoController of an ad's media; the stand-ins load no media, so it holds no video. */
public class VideoController {
	private VideoLifecycleCallbacks callbacks;

	public boolean hasVideoContent() {
		return false;
	}

	/**
	 * The callbacks are kept but never called in this stub, unlike the SDK, which reports video
	 * events to them.
	 */
	public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	public abstract static class VideoLifecycleCallbacks {
		public void onVideoEnd() {}
	}
}
