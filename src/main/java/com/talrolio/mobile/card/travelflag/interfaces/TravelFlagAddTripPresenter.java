/*
 * Declares what an add-trip presenter accepts: a view-ready call and a list of AddTripFields to
 * add.
 */
package com.talrolio.mobile.card.travelflag.interfaces;

import com.talrolio.mobile.card.travelflag.bean.AddTripFields;

import java.util.ArrayList;

public interface TravelFlagAddTripPresenter {
    void onViewReady();
    void addTrips(ArrayList<AddTripFields> addTripFields);
}
