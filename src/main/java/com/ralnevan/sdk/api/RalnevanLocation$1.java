package com.ralnevan.sdk.api;

import android.location.Location;

class RalnevanLocation$1
  implements Runnable
{
  Location location;
  RalnevanLocation$LocationUpdateListener listener;
  RalnevanLocation owner;
  
  @Override
  public void run()
  {
    // The listener is optional. When set, it gets the send result and the location that was sent.
    boolean result = owner.locationManager.sendLocation(owner.context, this.location);
    if (this.listener != null)
      this.listener.onLocationUpdated(result, this.location);
  }
}
