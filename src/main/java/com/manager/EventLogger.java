/*
 * Writes one info-level logcat line under the tag EventLogger, in the form "event: message".
 */
package com.manager;

import android.content.Context;
import android.util.Log;

/**
 * Logs one ad event with its message; it is made only for that side effect.
 */
public class EventLogger {

    public EventLogger(Context context, String event, String message) {
        Log.i("EventLogger", event + ": " + message);
    }
}
