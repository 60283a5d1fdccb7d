package com.talrolio.mobile.bank.atm;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Passes the fixes of one location provider (GPS or network) on to the fragment that asked for
 * them; DiscoverLocationMangerWrapper runs one for each provider.
 */
public class DiscoverLocationListener implements LocationListener {

	private final LocationFragment fragment;

	public DiscoverLocationListener(final LocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLocationChanged(final Location location) {
		fragment.onLocationChanged(location);
	}

	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}

	@Override
	public void onProviderEnabled(final String provider) {
	}

	@Override
	public void onProviderDisabled(final String provider) {
	}
}
