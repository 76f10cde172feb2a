/*
 * Makes a held view act like a repeat key. RepeatTouchListener fires its click listener at once,
 * then keeps re-posting a Runnable on a main-thread Handler until the touch lifts or is cancelled.
 */
package touch;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

public class TouchHelper {

	/**
	 * Clicks once on touch down, again after initialInterval, then every normalInterval until
	 * the touch ends.
	 */
	public static class RepeatTouchListener implements View.OnTouchListener {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final int initialInterval;
		private final int normalInterval;
		private final View.OnClickListener clickListener;
		private View downView;

		private final Runnable repeat = new Runnable() {
			@Override
			public void run() {
				// The next run is posted before the click, so each period counts from the start of
				// a click.
				handler.postDelayed(this, normalInterval);
				clickListener.onClick(downView);
			}
		};

		public RepeatTouchListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
			this.initialInterval = initialInterval;
			this.normalInterval = normalInterval;
			this.clickListener = clickListener;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Clearing first stops a second down from starting a second chain of repeats.
					handler.removeCallbacks(repeat);
					handler.postDelayed(repeat, initialInterval);
					downView = view;
					clickListener.onClick(view);
					// Returning true on down claims the gesture, so the later up or cancel arrives
					// here; any other action returns false.
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Removing the callbacks leaves no pending repeat to run once downView is
					// cleared.
					handler.removeCallbacks(repeat);
					downView = null;
					return true;
			}
			return false;
		}
	}
}
