/*
 * Listener called with true when the network is reported online and false when offline.
 */
package com.evdedex.mobile.android.networking;

public abstract interface NetworkCallback
{
  public abstract void onNetworkChanged(boolean online);
}
