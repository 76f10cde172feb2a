package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * Static accelerometer shake detector. isSensorAvailable must run before start, because start uses
 * the context it stores. start registers one shared listener that reports every reading through
 * onMotion and throttled shakes through onShake; stop unregisters it.
 */
public class StateHolder {
	/** Minimum time between two reported shakes: 200 ms in nanoseconds, the unit of sensor timestamps. */
	private static int minInterval = 200000000;

	private static SensorManager sensorManager;
	private static Sensor sensor;
	
	private static boolean registered;
	private static Context context;

	/** Minimum movement force to consider. */
	private static float threshold = 15;
   private static ExtraKeyListener callback;
   /**
    * Null means not yet checked. After the first call the answer is cached, even a false one
    * caused by a null context.
    */
   private static Boolean available;
	
	/**
	 * The listener that listen to events from the accelerometer listener.
	 */
	private static SensorEventListener listener = new SensorEventListener()
	{
		// A value of 0 means no reading has been seen yet. The listener is one static instance
		// that is never reset, so after stop and start, the first reading is compared with the
		// last one from before the stop.
		private long lastUpdate = 0;
		private long lastShake = 0;
		private long lastTimestamp = 0;
	    private long timeDelta = 0;
		private float currentX = 0f;
		private float currentY = 0f;
		private float currentZ = 0f;
		private float lastX = 0f;
		private float lastY = 0f;
		private float lastZ = 0f;
		private float speed = 0;

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}

		@Override
		public void onSensorChanged(SensorEvent event)
		{
			lastTimestamp = event.timestamp;
			currentX = event.values[ 0 ];
			currentY = event.values[ 1 ];
			currentZ = event.values[ 2 ];

			// The first reading only seeds the baseline, and no shake can be reported from it.
			if( 0 == lastUpdate) {
				lastUpdate = lastTimestamp;
				lastShake = lastTimestamp;
				lastX = currentX;
				lastY = currentY;
				lastZ = currentZ;
			}
			else {
				timeDelta = lastTimestamp - lastUpdate;
				if (timeDelta > 0)
				{
					// Speed is the change in the sum of the three axes. For example, a change from
					// (0, 0, 9.8) to (12, 5, 9.8) gives 17, which passes the threshold of 15.
					// Opposite changes on two axes cancel out.
					speed = Math.abs(currentX + currentY + currentZ - lastX - lastY - lastZ);
					if (Float.compare(speed, getThreshold()) > 0) {
						if ((lastTimestamp - lastShake) >= getMinInterval()) {
							getCallback().onShake(speed);
						}
						// Updated on every reading above the threshold, reported or not, so steady
						// shaking stays silent until readings stay below the threshold for the
						// minimum interval.
						lastShake = lastTimestamp;
					}
					lastX = currentX;
					lastY = currentY;
					lastZ = currentZ;
					lastUpdate = lastTimestamp;
				}
			}
			// Sent for every reading, including the first, with no threshold applied.
			getCallback().onMotion(currentX, currentY, currentZ);
		}
	};

	static ExtraKeyListener getCallback() {
		return callback;
	}

	static float getThreshold() {
		return threshold;
	}

	static int getMinInterval() {
		return minInterval;
	}

   public static boolean isRegistered() {
      return registered;
   }

	public static boolean isSensorAvailable(Context appContext) {
        // The context is replaced on every call, even when availability is already cached.
        context = appContext;
        if (available == null) {
            if (context != null) {
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
				available = Boolean.valueOf(list.size() > 0);
            } else {
				available = Boolean.valueOf(false);
			}
        }
        return available;
    }

   /**
    * Needs the context from isSensorAvailable. Without an accelerometer nothing is registered and
    * cb is not stored.
    */
   public static void start(ExtraKeyListener cb) {

      sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
      if (list.size() > 0) {
         sensor = list.get(0);
         registered = sensorManager.registerListener(listener, sensor,
               SensorManager.SENSOR_DELAY_GAME);
         callback = cb;
      }
   }

	public static void stop() {
      // Cleared before unregistering, and any exception from unregistering is ignored. The
      // callback stays stored.
      registered = false;
      try
      {
         if (sensorManager != null && listener != null)
         {
            sensorManager.unregisterListener(listener);
         }
      } catch(Exception e)
      {
      }
	}
}
