/*
 * Reports whether the device has a usable network. It checks the Wi-Fi network first and falls
 * back to the mobile network only when Wi-Fi is missing, unavailable or not connected.
 */
package com.cyrimex.ejcdentistry.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionActivity {
    /**
     * Static, so every call overwrites the same slot; each call sets it and then reads it straight
     * back.
     */
    private static NetworkInfo networkInfo;

    public static boolean isNetConnected(final Context context)
    {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true as soon as Wi-Fi is available and connected. The mobile lookup runs only
        // otherwise, and false is returned only when the mobile check fails as well.
        if ((networkInfo == null) || (!(networkInfo.isAvailable()))
                || (!(networkInfo.isConnected()))) {
            networkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((networkInfo == null) || (!(networkInfo.isAvailable()))
                    || (!(networkInfo.isConnected()))) {
                return false;
            }
            return true;
        }
        return true;
    }
}
