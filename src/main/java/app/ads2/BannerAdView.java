/*
 * Banner ad view built on BaseAdView with a fixed second constructor argument of 0, and
 * getVideoController forwards to the inherited controls object.
 */
package app.ads2;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

public final class BannerAdView
  extends com.google.android.gms.ads.BaseAdView
{
  public BannerAdView(@RecentlyNonNull Context context)
  {
    super(context, 0);
    // This check runs after super because Java requires the super call to come first, so a null
    // context reaches BaseAdView before it is rejected here.
    com.google.android.gms.common.internal.Preconditions.checkNotNull(context, "Context cannot be null");
  }
  
  @RecentlyNonNull
  public final com.google.android.gms.ads.VideoController getVideoController()
  {
    return controls.getVideoController();
  }
}
