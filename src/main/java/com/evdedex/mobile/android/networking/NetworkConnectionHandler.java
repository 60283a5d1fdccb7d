/*
 * Process-wide singleton holding whether the device is online and the set of callbacks to notify.
 * init reads the active network once, and only while the state is still unknown. After that the
 * receiver in this package updates it through setOnline and notifyCallbacks. Until either has run,
 * isOnline reports false.
 */
package com.evdedex.mobile.android.networking;

import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdedex.mobile.android.LPMobileLog;

import java.util.HashSet;
import java.util.Iterator;

public class NetworkConnectionHandler
{
  private static NetworkConnectionHandler instance = new NetworkConnectionHandler();
  /**
   * Registering the same callback twice keeps one entry. Callbacks must not register or unregister
   * from inside onNetworkChanged, because notifyCallbacks iterates this set directly and a HashSet
   * changed mid-iteration throws ConcurrentModificationException.
   */
  private HashSet<NetworkCallback> callbacks = new HashSet();
  /**
   * Null means unknown, because neither init nor the receiver has set it yet.
   */
  private Boolean isOnline = null;
  
  private NetworkConnectionHandler() {}
  
  public static NetworkConnectionHandler getInstance()
  {
    return instance;
  }
  
  protected void notifyCallbacks(boolean online)
  {
    Iterator iterator = this.callbacks.iterator();
    while (iterator.hasNext()) {
      ((NetworkCallback)iterator.next()).onNetworkChanged(online);
    }
  }
  
  public void registerCallback(NetworkCallback callback)
  {
    if (LPMobileLog.isDebugEnabled()) {
      // With debug logging on, a null callback throws NullPointerException here through getClass.
      LPMobileLog.debug("NetworkConnectionHandler register callback = " + callback.getClass());
    }
    this.callbacks.add(callback);
  }
  
  public boolean unregisterCallback(NetworkCallback callback)
  {
    if (LPMobileLog.isDebugEnabled()) {
      LPMobileLog.debug("NetworkConnectionHandler unregister callback = " + callback.getClass());
    }
    // Returns false when the callback was not registered.
    return this.callbacks.remove(callback);
  }
  
  public boolean isOnline()
  {
    if (this.isOnline == null) {
      return false;
    }
    return this.isOnline.booleanValue();
  }
  
  protected void setOnline(boolean online)
  {
    LPMobileLog.info("setIsOnline to " + online);
    this.isOnline = Boolean.valueOf(online);
  }
  
  public void init(ContextWrapper contextWrapper)
  {
    if (LPMobileLog.isDebugEnabled()) {
      LPMobileLog.debug("Start NetworkConnectionHandler init isOnline = " + this.isOnline);
    }
    // Once the state is set, later init calls keep it, so a value already written by the receiver
    // is not overwritten.
    if (this.isOnline == null)
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)contextWrapper.getSystemService("connectivity");
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      if ((activeNetworkInfo != null) && (activeNetworkInfo.isConnected())) {
        setOnline(true);
      } else {
        setOnline(false);
      }
      if (LPMobileLog.isDebugEnabled()) {
        LPMobileLog.debug("In NetworkConnectionHandler init set isOnline to " + this.isOnline);
      }
    }
  }
}
