/*
 * Reads the active connection's kind and the WiFi signal level from the system connectivity and
 * WiFi services.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {

    /**
     * 0 no connection, 1 WiFi, 2 any other connection.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A missing network and one that is not yet connected both count as no connection.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any type other than WiFi, mobile or Ethernet for example, maps to 2, which the name
        // method reports as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * "WIFI", "MOBILE" or "NONE", after getNetworkType.
     */
    public static String getNetworkTypeName(Context context) {
        int type = getNetworkType(context);
        return type == 1 ? "WIFI" : type == 2 ? "MOBILE" : "NONE";
    }

    /**
     * RSSI of the current WiFi connection in dBm.
     */
    public static int getWifiStrength(Context context) {
        // Uses the application context for the WiFi service, and reads the RSSI without checking
        // getNetworkType first.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getRssi();
    }
}
