package com.talrolio.mobile.bank.atm;

import com.google.android.gms.maps.GoogleMap;

/**
 * One-shot map-loaded callback that selects the marker for query once the map has loaded.
 */
class AtmMapFragment$15 implements GoogleMap.OnMapLoadedCallback {
    final AtmMapFragment outerFragment;
    final String query;
    final boolean animated;

    AtmMapFragment$15(final AtmMapFragment fragment, final String query, final boolean animated) {
        this.outerFragment = fragment;
        this.query = query;
        this.animated = animated;
    }

    @Override
    public void onMapLoaded() {
        if (this.outerFragment.mapWrapper != null) {
            this.outerFragment.mapWrapper.updateSelection(this.query, this.animated);
            // Unregisters itself so later loads do not reselect the marker. Nothing happens at all
            // if mapWrapper is null.
            this.outerFragment.mapWrapper.getMap().setOnMapLoadedCallback(null);
        }
    }
}
