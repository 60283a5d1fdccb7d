/*
 * Declares the trip-details presenter: lifecycle hooks, name and scheduled-trip lookups by seqId,
 * an acceptance status as a TFConstants.GetAcceptanceEnum, and deletion of trips by seqId.
 */
package com.talrolio.mobile.card.travelflag.interfaces;

import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.travelflag.bean.ScheduledTripsDataItem;
import com.talrolio.mobile.card.travelflag.utils.TFConstants;

import java.util.ArrayList;

public interface TravelFlagViewTripDetailsPresenter {
    void onViewReady();
    String getTripName(CardShareDataStore dataStore, String seqId);
    ScheduledTripsDataItem findScheduledTrip(String seqId, CardShareDataStore dataStore, String memo);
    TFConstants.GetAcceptanceEnum getAcceptanceStatus(String seqId);
    /**
     * Takes a list, so deleting a single trip means passing a one-element list.
     */
    void deleteTrips(ArrayList<String> seqId);


    void onResume();

    void onDestroy();
}
