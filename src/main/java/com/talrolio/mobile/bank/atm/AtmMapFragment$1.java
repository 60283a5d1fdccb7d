package com.talrolio.mobile.bank.atm;

import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Click handler for the location icon. It logs the toggle state, clears the search box and starts
 * a fresh search around the current location.
 */
class AtmMapFragment$1 implements View.OnClickListener {
    final AtmMapFragment outerFragment;

    AtmMapFragment$1(final AtmMapFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // The event name comes from the toggle state at click time, before the search below runs.
        if (this.outerFragment.searchBar.isLocationToggleOn()) {
            final HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(this.outerFragment.getClass().getName());
            data.put(AnalyticsPage.ATM_FEATURE, "ATM_LOCATION_ICON_Toggle_On");
            TrackingHelper.trackAction("ATM_LOCATION_ICON_Toggle_On", null, "o", data);
        } else {
            final HashMap<String, Object> data = BankTrackingHelper.buildTrackingData(this.outerFragment.getClass().getName());
            data.put(AnalyticsPage.ATM_FEATURE, "ATM_LOCATION_ICON_Toggle_Off");
            TrackingHelper.trackAction("ATM_LOCATION_ICON_Toggle_Off", null, "o", data);
        }
        v.setContentDescription("get Current Location");
        ((AtmSearchEditText)this.outerFragment.searchBar.findViewById(R.id.search_box)).setText("");
        ((AtmSearchEditText)this.outerFragment.searchBar.findViewById(R.id.search_box)).setHint(this.outerFragment.hostActivity.getResources().getString(R.string.atm_location_search_help));
        // These static flags are shared by every instance. All four are cleared before
        // searchCurrentLocation starts.
        AtmMapFragment.hasSearchQuery = false;
        AtmMapFragment.locationDenied = false;
        AtmMapFragment.permissionJustGranted = false;
        AtmMapFragment.hasSearchFilter = false;
        this.outerFragment.searchCurrentLocation();
    }
}
