/*
 * Declares an edit-trip presenter with lifecycle hooks, submission of a list of EditTripFields,
 * and lookups of a trip's name, status or scheduled-trip item by seqId against a
 * CardShareDataStore.
 */
package com.talrolio.mobile.card.travelflag.interfaces;

import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.travelflag.bean.EditTripFields;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTripsDataItem;

import java.util.ArrayList;

public interface TravelFlagEditTripPresenter {
    void onViewReady();
    void editTrips(ArrayList<EditTripFields> editTripFields);
    String getTripName(CardShareDataStore dataStore, String seqId);
    /**
     * The seqId and memo parameters are both Strings, so swapping them still compiles; keep the
     * declared order.
     */
    String getTripStatus(String seqId, CardShareDataStore dataStore, String memo);
    ScheduledTripsDataItem findScheduledTrip(String seqId, CardShareDataStore dataStore, String memo);


    void onResume();

    void onPause();

    void onDestroy();
}
