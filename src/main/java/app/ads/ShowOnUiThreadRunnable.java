/*
 * Switches to the UI thread of the stored Activity and passes itself to ShowInterstitialRunnable,
 * which reads the manager and activity fields.
 */
package app.ads;

import android.app.Activity;

class ShowOnUiThreadRunnable implements Runnable {
    final SplashAdManager manager;
    final Activity activity;

    ShowOnUiThreadRunnable(SplashAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ShowInterstitialRunnable(this));
    }
}
