/*
 * Keeps one process-wide tracker that listens to network updates, plus GPS updates when fine
 * permission is granted, on the main looper, and keeps the best fix seen so far. start registers
 * the providers once and may hold a LocationServiceListener, which is told once, on the main
 * thread, when the first accepted fix arrives; stop unregisters and resets. isBetterLocation
 * decides whether each incoming fix replaces lastLocation, using staleThresholdMs as a time
 * window. start and stop lock on the instance, while the threshold has its own lock object.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import callbacks.LocationServiceListener;

public class LocationTracker
{
    private LocationManager locationManager;
    /**
     * Best fix so far; the getters return sentinel values while it is null.
     */
    private Location lastLocation = null;
    private LocationListener listener = null;
    /**
     * True once at least one provider has been registered; stop sets it back to false.
     */
    private boolean started = false;
    /**
     * Set by the first accepted fix; it decides whether start notifies a listener at once or holds
     * it.
     */
    private boolean firstFixDelivered = false;
    private Object lock = new Object();
    /**
     * Time window in milliseconds for isBetterLocation, not an update rate, since the requests use
     * a 0 ms interval.
     */
    private int staleThresholdMs = 15000;
    /**
     * Listener waiting for the first fix; cleared after it is notified or by stop.
     */
    private LocationServiceListener callback = null;

    private static LocationTracker instance;

    private LocationTracker()
    {
        listener = new LocationUpdates();
    }

    private void notifyLocationLive()
    {
        if (callback != null)
        {
            // The call is posted to the main thread, where callback is read again and then
            // cleared, so each registered listener is notified at most once.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    LocationServiceListener current = callback;
                    if (current != null)
                    {
                        current.onLocationServiceLive();
                    }
                    callback = null;
                }
            });
        }
    }

    public long getLocationTime()
    {
        // Long.MIN_VALUE when no fix has arrived yet.
        return lastLocation != null ? lastLocation.getTime() : Long.MIN_VALUE;
    }

    public int getInterval()
    {
        synchronized (lock)
        {
            return staleThresholdMs;
        }
    }

    public double getLatitude()
    {
        // Float.MAX_VALUE, far outside the valid ±90 range, is returned when no fix has arrived;
        // getLongitude does the same.
        return lastLocation != null ? lastLocation.getLatitude() : Float.MAX_VALUE;
    }

    public double getLongitude()
    {
        return lastLocation != null ? lastLocation.getLongitude() : Float.MAX_VALUE;
    }

    /**
     * Changes only the window used by isBetterLocation; active requests are not registered again.
     */
    public void setInterval(int timeInterval)
    {
        synchronized (lock)
        {
            staleThresholdMs = timeInterval;
        }
    }

    public static LocationTracker getInstance()
    {
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }

    public boolean start(Context context, LocationServiceListener callback)
    {
        synchronized (this)
        {
            if (!started)
            {
                try
                {
                    boolean started_network = false;
                    boolean started_gps = false;
                    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    // Network updates need either fine or coarse permission; GPS is added only
                    // when fine permission is granted.
                    if (ActivityCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(context,
                                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    {
                        if (locationManager != null)
                        {
                            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                            {
                                // A zero interval and distance ask for every update, and the main
                                // looper delivers them to LocationUpdates.
                                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f, listener, Looper.getMainLooper());
                                started_network = true;
                            }
                            if (ActivityCompat.checkSelfPermission(context,
                                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                            {
                                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                                {
                                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0.0f, listener, Looper.getMainLooper());
                                    started_gps = true;
                                }
                            }
                            // If neither provider is enabled, started stays false, start returns
                            // false and the listener passed in is not kept.
                            if (started_network || started_gps)
                            {
                                started = true;
                            }
                            else
                            {
                                started = false;
                            }
                            if (callback != null)
                            {
                                if (started)
                                {
                                    this.callback = callback;
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // An exception during registration is logged; started was not yet set, so
                    // start returns false.
                    Log.e(this.getClass().getSimpleName(), e.getMessage());
                }
                return started;
            }

            // Already running: the listener is called at once, on the calling thread, if the first
            // fix has arrived; otherwise it replaces any listener already waiting.
            if (callback != null)
            {
                if (firstFixDelivered)
                {
                    callback.onLocationServiceLive();
                }
                else
                {
                    this.callback = callback;
                }
            }
        }
        return true;
    }

    public void stop(Context context)
    {
        synchronized (this)
        {
            // When neither permission is granted, nothing is removed or reset.
            if ((listener != null) && (locationManager != null))
            {
                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(context,
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    locationManager.removeUpdates(listener);
                    callback = null;
                    started = false;
                    firstFixDelivered = false;
                }
            }
        }
    }

    /**
     * A fix more than staleThresholdMs newer always wins, and one more than that older always
     * loses; inside the window, accuracy decides. Example with 15000: a fix 5000 ms newer at 30 m
     * against 10 m gives accuracyDelta 20, so it wins only from the same provider, while at 250 m
     * (delta 240) it loses. The float difference is cut to an int, so 10.6 against 10.0 gives 0
     * and a newer fix wins.
     */
    protected boolean isBetterLocation(Location location)
    {
        if (lastLocation == null)
        {
            return true;
        }
        long timeDelta = location.getTime() - lastLocation.getTime();
        boolean isFresher = false;
        boolean isSignificantlyOlder = false;
        synchronized (lock)
        {
            isFresher = timeDelta > staleThresholdMs;
            isSignificantlyOlder = timeDelta < -staleThresholdMs;
        }
        boolean isNewer = timeDelta > 0;
        if (isFresher)
        {
            return true;
        }
        else if (isSignificantlyOlder)
        {
            return false;
        }
        int accuracyDelta = (int) (location.getAccuracy() - lastLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isFromSameProvider = isSameProvider(location.getProvider(), lastLocation.getProvider());
        return (isMoreAccurate) || (isNewer && !isLessAccurate)
                || (isNewer && !isSignificantlyLessAccurate && isFromSameProvider);
    }

    /**
     * Two null providers count as the same provider.
     */
    private boolean isSameProvider(String provider1, String provider2)
    {
        if (provider1 == null)
        {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Called on the main looper passed to requestLocationUpdates.
     */
    private class LocationUpdates implements LocationListener
    {
        @Override
        public void onLocationChanged(Location location)
        {
            if (isBetterLocation(location))
            {
                lastLocation = location;
                // Only the first accepted fix after start, or after a stop, triggers
                // notifyLocationLive.
                if (firstFixDelivered == false)
                {
                    firstFixDelivered = true;
                    notifyLocationLive();
                }
            }
        }

        /**
         * Provider state changes are ignored, and the tracker keeps its last fix.
         */
        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    }
}
