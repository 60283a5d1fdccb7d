package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;
import android.net.ConnectivityManager;

import javax.annotation.Nonnull;

/**
 * Holds the VPN flag that subclasses set and report.
 */
public abstract class BaseNetworkInfo implements NetworkStateProvider
{
    //region Properties
    public boolean vpnConnected = false;
    //endregion

    //region Methods
    public ConnectivityManager getConnectivityManager(@Nonnull Context context)
    {
        Object connectivityObject = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the service is missing or is not a ConnectivityManager, so callers
        // must check for null.
        return (connectivityObject instanceof ConnectivityManager) ? (ConnectivityManager)connectivityObject : null;
    }
    //endregion
}
