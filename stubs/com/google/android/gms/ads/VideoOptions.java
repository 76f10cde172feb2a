/** Stand-in for the ad SDK's VideoOptions; the project's AdOptions is that class, so this wraps one. */
package com.google.android.gms.ads;

import app.ads2.AdOptions;

public final class VideoOptions {
	private final AdOptions options;

	VideoOptions(AdOptions options) {
		this.options = options;
	}

	public static final class Builder {
		private final AdOptions.Builder builder = new AdOptions.Builder();

		public Builder setStartMuted(boolean startMuted) {
			builder.setStartMuted(startMuted);
			return this;
		}

		public VideoOptions build() {
			return new VideoOptions(builder.build());
		}
	}
}
