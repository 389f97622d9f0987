/*
 * Asks the system ConnectivityManager for the active network and reports whether it is connected
 * and of which kind. Every public method goes through activeNetwork, so a missing manager or no
 * active network counts as offline. isConnected and getNetworkType are thin wrappers over the
 * other two.
 */
package com.dorrifen.banking.android.commons.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a network connection now, and of which kind.
 */
public final class NetworkCheck {

    public enum ConnectionType {
        WIFI("wifi"),
        MOBILE("mobile"),
        OTHER("other"),
        NONE("offline");

        /**
         * Lower-case label used as tracking text; NONE gives "offline" rather than its own name.
         */
        public final String displayName;

        ConnectionType(final String displayName) {
            this.displayName = displayName;
        }
    }

    private NetworkCheck() {
    }

    private static NetworkInfo activeNetwork(final Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(final Context context) {
        final NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(final Context context) {
        return isNetworkAvailable(context);
    }

    public static ConnectionType getConnectionType(final Context context) {
        final NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected is reported as NONE, not as its type.
        if (info == null || !info.isConnected()) {
            return ConnectionType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return ConnectionType.MOBILE;
            default:
                return ConnectionType.OTHER;
        }
    }

    public static String getNetworkType(final Context context) {
        return getConnectionType(context).displayName;
    }
}
