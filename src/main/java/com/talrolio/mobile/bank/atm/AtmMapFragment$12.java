package com.talrolio.mobile.bank.atm;

import android.location.Location;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

/**
 * A long press searches near the pressed point instead of the device position.
 */
class AtmMapFragment$12 implements GoogleMap.OnMapLongClickListener {
    final AtmMapFragment outerFragment;

    AtmMapFragment$12(final AtmMapFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onMapLongClick(final LatLng location) {
        if (this.outerFragment.searchBar.isLocationToggleOn()) {
            final HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(this.outerFragment.getClass().getName());
            data.put(AnalyticsPage.ATM_FEATURE, "ATM_TapToHold_Toggle_On");
            TrackingHelper.trackAction("ATM_TapToHold_Toggle_On", null, "o", data);
        } else {
            final HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(this.outerFragment.getClass().getName());
            data.put(AnalyticsPage.ATM_FEATURE, "ATM_TapToHold_Toggle_Off");
            TrackingHelper.trackAction("ATM_TapToHold_Toggle_Off", null, "o", data);
        }
        if (this.outerFragment.searchBar.hasFocus()) {
            this.outerFragment.searchBar.hideKeyboard();
        }
        // A Location is built from the pressed LatLng so searchNearLocation can take it like a
        // device fix. The "gps" provider name is only a label.
        final Location fakeLocation = new Location("gps");
        fakeLocation.setLatitude(location.latitude);
        fakeLocation.setLongitude(location.longitude);
        // Old markers and both search-type flags are cleared before the new search, so it is
        // treated as neither a current-location nor an address search.
        this.outerFragment.mapWrapper.clearMap();
        this.outerFragment.isCurrentLocationSearch = false;
        this.outerFragment.isAddressSearch = false;
        this.outerFragment.searchNearLocation(fakeLocation);
        // When the list is open it is refreshed at once, and listNeedsRefresh is still set
        // afterwards.
        if (AtmMapFragment.isListVisible) {
            this.outerFragment.refreshList();
            this.outerFragment.listNeedsRefresh = true;
        }
    }
}
