package com.talrolio.mobile.bank.atm;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Keeps the ready map. Without a known location it requests one first; otherwise it sets up the
 * map right away.
 */
class AtmMapFragment$10 implements OnMapReadyCallback {
    final AtmMapFragment outerFragment;

    AtmMapFragment$10(final AtmMapFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.outerFragment.googleMap = googleMap;
        if (this.outerFragment.currentLocation == null) {
            this.outerFragment.requestCurrentLocation();
        } else {
            this.outerFragment.setUpMap();
        }
    }
}
