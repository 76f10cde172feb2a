/** Stand-in for the ad SDK's MediaContent; the project's VideoAspectProvider is its first part. */
package com.google.android.gms.ads;

import app.ads2.VideoAspectProvider;

public interface MediaContent extends VideoAspectProvider {
	boolean hasVideoContent();
}
