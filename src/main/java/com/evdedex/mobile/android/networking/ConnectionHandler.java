/*
 * Callback contract for receiving a delay value and text messages from a connection.
 */
package com.evdedex.mobile.android.networking;

public abstract interface ConnectionHandler
{
  public abstract void onDelay(long delay);
  
  public abstract void onMessage(String message);
}
