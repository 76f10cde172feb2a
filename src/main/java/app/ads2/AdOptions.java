/*
 * Holds three video ad flags: start muted, custom controls and touch to expand. The values come
 * either from the Builder or from the matching fields of a VideoOptionsParcel. The Builder starts
 * with muted on and the other two flags off, and it can change only the muted flag, so instances
 * built through it always have custom controls and touch-to-expand off.
 */
package app.ads2;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.VideoOptionsParcel;

/**
 * Immutable once built. Values come from the Builder or are copied from a VideoOptionsParcel.
 */
public final class AdOptions
{
  private final boolean startMuted;
  private final boolean enableCustomControls;
  private final boolean enableTouchToExpand;
  
  /**
   * Package-private, so it is reached through Builder.build, which passes the builder itself.
   */
  AdOptions(Builder builder)
  {
	this.startMuted = builder.startMuted;
    this.enableCustomControls = builder.enableCustomControls;
    this.enableTouchToExpand = builder.enableTouchToExpand;
  }
  
  public AdOptions(VideoOptionsParcel options)
  {
    this.startMuted = options.startMuted;
    // The parcel's customControlsRequested maps to enableCustomControls, and its
    // clickToExpandRequested maps to enableTouchToExpand.
    this.enableCustomControls = options.customControlsRequested;
    this.enableTouchToExpand = options.clickToExpandRequested;
  }
  
  public boolean getClickToExpand()
  {
    return this.enableTouchToExpand;
  }
  
  public boolean getCustomControlsRequested()
  {
    return this.enableCustomControls;
  }
  
  public boolean getStartMuted()
  {
    return this.startMuted;
  }
  
  public static final class Builder
  {
	private boolean startMuted = true;
    private boolean enableCustomControls = false;
    private boolean enableTouchToExpand = false;
    
    @RecentlyNonNull
    public AdOptions build()
    {
      return new AdOptions(this);
    }
    
    @RecentlyNonNull
    public Builder setStartMuted(boolean startMuted)
    {
      this.startMuted = startMuted;
      return this;
    }
  }
}
