/*
 * Sorts the active connection into one of three codes for reports and names it. getNetworkType
 * returns 0, 1 or 9. getNetworkTypeName maps such a code to "wifi", "none" or a mobile radio
 * subtype, and it queries the system again only in the mobile case.
 */
package com.mintegral.msdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type of the active connection: 0 none, 1 mobile, 9 wifi.
 */
public final class NetworkUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 9;

    private NetworkUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager this returns null, and callers then count the device as
        // having no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is active but not connected counts as none, and every type other than
        // Wi-Fi is reported as mobile.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * For a mobile connection the name is the radio subtype (e.g. "LTE") when the system gives one.
     */
    public static String getNetworkTypeName(Context context, int networkType) {
        if (networkType == NETWORK_WIFI) {
            return "wifi";
        }
        if (networkType == NETWORK_NONE) {
            return "none";
        }
        NetworkInfo info = activeNetwork(context);
        String subtype = info == null ? null : info.getSubtypeName();
        // Any code other than 9 or 0 gets here, and a null or empty subtype name falls back to
        // "mobile".
        return subtype == null || subtype.length() == 0 ? "mobile" : subtype;
    }
}
