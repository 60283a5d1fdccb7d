/*
 * Turns connectivity broadcasts into state on the shared NetworkConnectionHandler. When the active
 * network is connected, every such broadcast sets the handler online and notifies callbacks. Only
 * when neither Wi-Fi nor mobile is connected or connecting does it set the handler offline and
 * notify, and only on the first such broadcast after being connected. The static flag, shared by
 * all receiver instances, makes the offline path fire once per loss.
 */
package com.evdedex.mobile.android.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdedex.mobile.android.LPMobileLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkChangeReceiver
  extends BroadcastReceiver
{
  /**
   * Starts true, so the first connected broadcast logs nothing; every connected broadcast sets the
   * handler online, which init may have left offline.
   */
  private static AtomicBoolean connected = new AtomicBoolean(true);
  
  public void onReceive(Context context, Intent intent)
  {
    NetworkConnectionHandler connectionHandler = NetworkConnectionHandler.getInstance();
    if (LPMobileLog.isDebugEnabled()) {
      LPMobileLog.debug("Network connectivity change");
    }
    // Broadcasts without extras are ignored entirely.
    if (intent.getExtras() != null)
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if ((networkInfo != null) && (networkInfo.isConnected()))
      {
        if (connected.compareAndSet(false, true))
        {
          LPMobileLog.info("<NetworkChangeReceiver> Network " + networkInfo.getTypeName() + " connected");
        }
        connectionHandler.setOnline(true);
        connectionHandler.notifyCallbacks(true);
        return;
      }
      // 1 is the Wi-Fi network type, 0 the mobile one
      networkInfo = connectivityManager.getNetworkInfo(1);
      NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(0);
      // A network that is still connecting leaves everything unchanged: with Wi-Fi connecting but
      // no active connected network, neither the flag nor the handler changes.
      if (((networkInfo == null) || (!networkInfo.isConnectedOrConnecting())) && ((mobileNetworkInfo == null) || (!mobileNetworkInfo.isConnectedOrConnecting())) && (connected.compareAndSet(true, false)))
      {
        LPMobileLog.info("<NetworkChangeReceiver> There's no network connectivity");
        connectionHandler.setOnline(false);
        connectionHandler.notifyCallbacks(false);
      }
    }
  }
}
