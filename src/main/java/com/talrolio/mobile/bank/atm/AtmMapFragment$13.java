package com.talrolio.mobile.bank.atm;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * A plain tap closes the keyboard if the search bar has focus, and resets the selected marker
 * icon.
 */
class AtmMapFragment$13 implements GoogleMap.OnMapClickListener {
    final AtmMapFragment outerFragment;

    AtmMapFragment$13(final AtmMapFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onMapClick(final LatLng location) {
        if (this.outerFragment.searchBar.hasFocus()) {
            this.outerFragment.searchBar.hideKeyboard();
        }
        ATMClusterRendererHelper.resetSelectedIcon(this.outerFragment.getContext());
    }
}
