package com.talrolio.mobile.bank.atm;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import com.talrolio.mobile.common.BaseFragment;

/**
 * Runs GPS and network location updates together. timeoutTask runs if stopUpdates is not called
 * within 120 s of startUpdates.
 */
public class DiscoverLocationMangerWrapper {
    private final LocationManager locationManager;
    /**
     * The handler binds to the looper of the constructing thread, so this must be created on a
     * thread that has one.
     */
    private final Handler handler = new Handler();

    //the callback to invoke when we try to acquire a location but fail.
    //this task is scheduled for a given time after the call to startUpdates
    //is made.
    private final Runnable timeoutTask;

    private final DiscoverLocationListener gpsListener;
    private final DiscoverLocationListener networkListener;

    private final DiscoverGpsStatusListener gpsStatusListener;
    
    public DiscoverLocationMangerWrapper(final LocationFragment fragment, final Runnable timeoutTask) {
        // The fragment must be a BaseFragment that is attached to an activity.
        final Activity activity = ((BaseFragment)fragment).getActivity();
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        this.gpsStatusListener = new DiscoverGpsStatusListener(fragment);
        this.gpsListener = new DiscoverLocationListener(fragment);
        this.networkListener = new DiscoverLocationListener(fragment);
        this.timeoutTask = timeoutTask;
    }
    
    public boolean areProvidersEnabled() {
        // Both providers must be enabled; if either one is off, this returns false.
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
               locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
    
    /**
     * Stops GPS updates and cancels timeout.
     * This method removes callbacks from the GPS provider and de-registers
     * the registered receiver from receiving GPS events.
     */
    public void stopUpdates() {
        locationManager.unregisterGnssStatusCallback(gpsStatusListener);
        locationManager.removeUpdates(gpsListener);
        locationManager.removeUpdates(networkListener);
        handler.removeCallbacks(timeoutTask);
    }
    
    /**
     * Starts updates from both network and GPS providers and schedules the timeout.
     * Be sure to call {@link #stopUpdates()} to stop the updates and cancel the timeout.
     */
    public void startUpdates() {
        locationManager.registerGnssStatusCallback(gpsStatusListener);
        // minTime 0 and minDistance 0 request every update the provider produces.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
        scheduleTimeout();
    }
    
    /**
     * Schedules the timeout task using a delay
     */
    private void scheduleTimeout() {
        // Removing first keeps a single timeout pending when startUpdates is called again.
        handler.removeCallbacks(timeoutTask);
        // 120000 ms is 2 minutes.
        handler.postDelayed(timeoutTask, 120000L);
    }
}
