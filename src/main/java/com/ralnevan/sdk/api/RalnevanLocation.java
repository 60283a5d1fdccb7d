package com.ralnevan.sdk.api;

import android.content.Context;
import android.location.Location;

import com.ralnevan.sdk.location.LocationManger;

/**
 * Holds the context and manager that SendLocationRunnable uses to send a location.
 */
public class RalnevanLocation
{
    Context context;
    LocationManger locationManager;

    static class SendLocationRunnable
        implements Runnable
    {
        Location location;
        LocationUpdateListener listener;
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

    /** Hears how a location request ended: whether the location reached the server, and the location. */
    public interface LocationUpdateListener {
        void onLocationUpdated(boolean completed, Location location);
    }
}
