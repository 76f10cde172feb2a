/*
 * Network check behind an eagerly created singleton; getInstance ignores its context. Each call
 * asks ConnectivityManager for the active network and stores the result in the shared connected
 * field.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker
{
    static private ConnectivityChecker instance = new ConnectivityChecker();
    ConnectivityManager connectivityManager;
    boolean connected = false;

    static public ConnectivityChecker getInstance(Context ctx)
    {
        return instance;
    }

    public boolean isNetworkConnected(Context ctx)
    {
        try
        {
            connectivityManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Connected only when the active network exists and is both available and connected; a
            // missing active network counts as disconnected.
            connected = networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnected();
            return connected;

        } catch (Exception e)
        {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }

        // Reached only after an exception, so the previous stored answer is repeated: false until
        // some check has succeeded.
        return connected;
    }
}
