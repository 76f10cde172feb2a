/*
 * Process-wide holder for the system Vibrator. The static block calls AppSettings.requireFeature
 * once, at class load.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.content.Context;
import android.os.Vibrator;

public class PreferencesHelper
{
    static
    {
        AppSettings.requireFeature(Vibrator.class, "hasVibrator");
    }
    private Vibrator vibrator;
    private static final PreferencesHelper instance=new PreferencesHelper();
    private PreferencesHelper()
    {
    }
    /**
     * The first call's context supplies the Vibrator, and later contexts are ignored. vibrate is
     * reachable only through this method, which fills vibrator first.
     */
    public static PreferencesHelper getInstance(Context ctx)
    {
        if (instance.vibrator == null) {
            instance.vibrator = (Vibrator) ctx
                    .getSystemService(Context.VIBRATOR_SERVICE);
        }
        return instance;
    }

    public void vibrate(long ms)
    { 
        vibrator.vibrate(ms);  
    }

}
