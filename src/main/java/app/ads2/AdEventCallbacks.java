/*
 * Ad lifecycle callbacks with empty default bodies, so a subclass overrides only the events it
 * needs.
 */
package app.ads2;

import androidx.annotation.RecentlyNonNull;

public abstract class AdEventCallbacks
{
	public void onAdOpened() {}
	public void onAdClosed() {}
	public void onAdFailedToLoad(@RecentlyNonNull AdError adError) {}
	public void onAdLeftApplication() {}
	public void onAdImpression() {}
}
