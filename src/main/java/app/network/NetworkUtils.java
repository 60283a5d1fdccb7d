/*
 * Reports whether the active network offers Wi-Fi or cellular transport, and groups two HTTP
 * status code constants.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NetworkUtils {

    /**
     * A network that offers only another transport, such as Ethernet, reports false. Any
     * exception, including one from a null context, is logged and yields false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean result = false;

        try {
            ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            // No active network means the device is treated as offline.
            if (network == null) return false;
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                result = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            }
        } catch (Exception e) {
            Logger.d("Network Exception", String.valueOf(e.getMessage()));
        }
        return result;
    }

    /**
     * The constants are compile-time ints, so code can read them as NetworkUtils.HttpStatusCodes
     * fields without creating an instance.
     */
    public class HttpStatusCodes {
        public static final int HTTP_IP_BLOCKING_STATUS_CODE_451 = 451;
        public static final int HTTP_STATUS_CODE_403 = 403;
    }
}
