package com.talrolio.mobile.card.geolocation;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * A location listener that gives up after a while: when no fix has ended it within the timeout,
 * its TimeoutListener is told (and unregisters it). A subclass ends it by calling
 * super.onLocationChanged once it has the fix it wants, which stops the timer and its updates.
 */
public abstract class TimeoutableLocationListener implements LocationListener {

	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable timeout;

	public TimeoutableLocationListener(final LocationManager locationManager, final long timeoutMillis,
			final TimeoutListener timeoutListener) {
		this.locationManager = locationManager;
		this.timeout = new Runnable() {
			@Override
			public void run() {
				if (timeoutListener != null) {
					timeoutListener.onTimeout(TimeoutableLocationListener.this);
				}
			}
		};
		handler.postDelayed(timeout, timeoutMillis);
	}

	/** Stops the timer and the location updates to this listener. */
	@Override
	public void onLocationChanged(final Location location) {
		handler.removeCallbacks(timeout);
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}
}
