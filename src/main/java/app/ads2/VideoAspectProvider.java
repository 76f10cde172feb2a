/*
 * Contract for ad content that exposes an aspect ratio and its video controller.
 */
package app.ads2;

import androidx.annotation.RecentlyNonNull;

public interface VideoAspectProvider
{
  float getAspectRatio();
  
  @RecentlyNonNull
  com.google.android.gms.ads.VideoController getVideoController();
}
