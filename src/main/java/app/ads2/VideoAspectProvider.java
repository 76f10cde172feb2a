package app.ads2;

import androidx.annotation.RecentlyNonNull;

/**
 * Supplies an aspect ratio and a video controller for media content.
 */
public abstract interface VideoAspectProvider
{
  public abstract float getAspectRatio();
  
  @RecentlyNonNull
  public abstract com.google.android.gms.ads.VideoController getVideoController();
}
