/*
 * Declares the landing presenter for scheduled trips: lifecycle hooks, country selection by memo,
 * loading a ScheduledTrips from a CardShareDataStore, and passing a list of ScheduledTripsDataItem
 * on for display.
 */
package com.talrolio.mobile.card.travelflag.interfaces;

import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTrips;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTripsDataItem;

import java.util.List;

public interface TravelFlagLandingFragmentPresenter {
    void onViewReady();
    void onCountrySelected(String memo);
    ScheduledTrips loadScheduledTrips(CardShareDataStore dataStore, String message);
    void onDestroy();
    void displayTrips(List<ScheduledTripsDataItem> list);
}
