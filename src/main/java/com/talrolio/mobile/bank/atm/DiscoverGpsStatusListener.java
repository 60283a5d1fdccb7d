package com.talrolio.mobile.bank.atm;

import android.location.GnssStatus;
import android.location.GpsStatus;

/**
 * A listener for the gps status on a device. This encapsulates
 * logic for determining when gps fixes have failed.
 *
 */
public class DiscoverGpsStatusListener extends GnssStatus.Callback {
    //reference to fragment notify of gps related events.
    private final LocationFragment fragment;

    /**
     * Set only on GPS_EVENT_STARTED. Until then it is 0, so any earlier event already counts as
     * timed out.
     */
    private long lastFixTime;

    /**
     * Set on GPS_EVENT_FIRST_FIX and cleared on GPS_EVENT_STARTED.
     */
    private boolean hasFix;

    public DiscoverGpsStatusListener(final LocationFragment fragment) {
        this.fragment = fragment;
    }

    // GpsStatus's listener is refused on Android 12 and later: GnssStatus's callbacks bring its events
    @Override
    public void onStarted() {
        onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
    }

    @Override
    public void onStopped() {
        onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
    }

    @Override
    public void onFirstFix(final int ttffMillis) {
        onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
    }

    @Override
    public void onSatelliteStatusChanged(final GnssStatus status) {
        onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
    }

    /**
     * Callback invoked when GPS status changes (e.g a fix occurs, succeding in getting a fix, etc.)
     */
    public void onGpsStatusChanged(final int event) {
        switch(event) {
        case GpsStatus.GPS_EVENT_STARTED:
            hasFix = false;
            recordGpsStart();
            break;
        case GpsStatus.GPS_EVENT_FIRST_FIX:
            hasFix = true;
            break;
        default:
            // Every other event checks the timeout until a fix arrives. Once 25 s have passed,
            // each such event calls onLocationFailed again.
            if(!hasFix) {
                checkFixTimeout();
            }
            break;
        }
    }

    /**
     * Records the time GPS was started.
     */
    private void recordGpsStart() {
        this.lastFixTime = System.currentTimeMillis();
    }

    /**
     * Verifies whether we have went a given amount of time
     * trying to get a fix without success
     */
    private void checkFixTimeout() {
        // Fails 25000 ms after the start. For example, with a start at t, an event at t+25000
        // fails.
        if(lastFixTime + 25000L <= System.currentTimeMillis()) {
            fragment.onLocationFailed();
        }
    }
}
