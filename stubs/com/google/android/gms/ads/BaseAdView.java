/**
 * Stand-in for the ad SDK's BaseAdView, the view a banner lives in. No SDK here:
 * loadAd answers "no ad", posted on the main looper, to the listener set by then.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
	protected final Controls controls = new Controls();
	private String adUnitId;
	private AdSize adSize;
	private AdListener listener;

	public BaseAdView(Context context, int adViewType) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
		});
	}

	/**
	 * This stub's destroy only drops the listener, so a "no ad" answer that loadAd posted earlier
	 * is then skipped; the SDK's destroy also frees the ad's resources.
	 */
	public void destroy() {
		listener = null;
	}

	/** The view's inner controls, holding its video controller. */
	protected static final class Controls {
		private final VideoController videoController = new VideoController();

		public VideoController getVideoController() {
			return videoController;
		}
	}
}
