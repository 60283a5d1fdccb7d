/*
 * Reports whether the default network is a VPN by listening asynchronously. fetchVPNInfo clears
 * the inherited vpnConnected flag and registers a default-network callback. That callback's
 * onAvailable sets the flag when the network has the VPN transport, and its onLost clears it.
 * isConnected later unregisters the callback and returns whatever the flag holds by then. For this
 * reason fetchVPNInfo must run first, and the callback needs time to fire.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import javax.annotation.Nonnull;

public class VpnDetector2 extends BaseNetworkInfo {

    private static final String TAG = TmxLog.buildTag(VpnDetector2.class);

    private VpnNetworkCallback networkCallback = new VpnNetworkCallback();
    private ConnectivityManager connectivityManager = null;

    @Override
    public void fetchVPNInfo(@Nonnull Context context) {
        try {
            connectivityManager = getConnectivityManager(context);

            if (connectivityManager == null) {
                return;
            }

            // Cleared before registering, so a stale true from an earlier fetch is not reported if
            // no VPN network arrives.
            vpnConnected = false; //invalidate last call for VPN connection

            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } catch (SecurityException s) {
            TmxLog.logError(TAG, s.toString());
            ErrorReporter.report(s);
        } catch (Exception e) {
            TmxLog.logInfoPlain(TAG, e.toString());
        }
    }

    @Override
    public boolean isConnected() {
        // Null when fetchVPNInfo has not run or found no ConnectivityManager, so no callback was
        // registered.
        if (connectivityManager == null) {
            return false;
        }

        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (IllegalArgumentException e) {
            // Already unregistered by an earlier call.
        }
        return vpnConnected;
    }

    public class VpnNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            if (connectivityManager == null) {
                return;
            }
            NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                vpnConnected = true;
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            vpnConnected = false;
        }
    }
}
