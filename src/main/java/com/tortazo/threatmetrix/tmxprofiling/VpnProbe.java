package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import javax.annotation.Nonnull;

public class VpnProbe extends BaseNetworkInfo {
    private static final String TAG = TmxLog.buildTag(VpnProbe.class);

    @Override
    public void fetchVPNInfo(@Nonnull Context ctx) {
        try {
            ConnectivityManager cm = getConnectivityManager(ctx);
            // Without a ConnectivityManager the earlier vpnConnected value is kept, not reset.
            if (cm == null) {
                return;
            }
            // Reset before the scan so a VPN that has gone away reads as false. The first network
            // with VPN transport ends the scan as true.
            vpnConnected = false;
            NetworkCapabilities vpnCapabilities;
            Network[] networks = cm.getAllNetworks();
            for (Network network : networks) {
                vpnCapabilities = cm.getNetworkCapabilities(network);
                if (vpnCapabilities != null && vpnCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    vpnConnected = true;
                    return;
                }
            }
        } catch (SecurityException x) {
            // Permission failures are logged and reported. Any other exception is only logged.
            TmxLog.logInfoPlain(TAG, x.toString());
            ErrorReporter.report(x);
        } catch (Exception x) {
            TmxLog.logInfoPlain(TAG, x.toString());
        }
    }

    @Override
    public boolean isConnected() {
        return vpnConnected;
    }
}
