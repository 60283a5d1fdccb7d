package app.device.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current connection, as the upload policy and the report's device info read it.
 */
public final class Network2 {

    public enum ConnectionType {
        Wifi, Mobile, Other, NotConnected, Unknown
    }

    private Network2() {
    }

    /**
     * Unknown when the app may not read the network state.
     */
    public static ConnectionType getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return canReadNetworkState(context) ? ConnectionType.NotConnected : ConnectionType.Unknown;
        }
        if (!info.isConnected()) {
            return ConnectionType.NotConnected;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionType.Wifi;
            case ConnectivityManager.TYPE_MOBILE:
                return ConnectionType.Mobile;
            default:
                return ConnectionType.Other;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The network's subtype name, such as "LTE", or null when there is none.
     */
    public static String getConnectionSubType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null ? info.getSubtypeName() : null;
    }

    private static boolean canReadNetworkState(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE")
                == PackageManager.PERMISSION_GRANTED;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (!canReadNetworkState(context)) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }
}
