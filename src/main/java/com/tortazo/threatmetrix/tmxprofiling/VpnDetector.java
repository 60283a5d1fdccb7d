package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import javax.annotation.Nonnull;

public class VpnDetector extends BaseNetworkInfo
{
    //region Properties
    private static final String logTag = TmxLog.buildTag(VpnDetector.class);
    //endregion

    //region Methods
    @Override
    public void fetchVPNInfo(@Nonnull Context context)
    {
        try
        {
            ConnectivityManager connectivityManager = getConnectivityManager(context);

            // Without a manager the flag keeps its previous value.
            if(connectivityManager == null)
            {
                return;
            }

            // Reset first, so having no active network or no capabilities reads as not connected.
            vpnConnected = false;
            // check the active network for a VPN transport
            Network activeNetwork = connectivityManager.getActiveNetwork();

            // getActiveNetwork requires API level 23.
            if (activeNetwork != null)
            {
                NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(activeNetwork);

                // check flag for VPN
                if (caps != null)
                {
                    vpnConnected = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }
        }
        catch(SecurityException ex)
        {
            // A failure after the reset leaves the flag false. A SecurityException is also
            // reported; other failures are only logged at verbose level.
            TmxLog.logWarning(logTag, ex.toString());
            ErrorReporter.report(ex);
        }
        catch(Exception ex)
        {
            TmxLog.TmxLogWrapper.verbose(logTag, ex.toString());
        }
    }

    @Override
    public boolean isConnected() { return vpnConnected; }
    //endregion
}
