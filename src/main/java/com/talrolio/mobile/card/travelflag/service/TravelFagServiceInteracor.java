/*
 * Declares the travel-flag network calls, each returning void and reporting its outcome through
 * the given CardEventListener.
 */
package com.talrolio.mobile.card.travelflag.service;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.travelflag.bean.AddTripFields;
import com.talrolio.mobile.card.travelflag.bean.EditTripFields;

import java.util.ArrayList;

import org.json.JSONException;

public interface TravelFagServiceInteracor {
    void getScheduledTrips2(CardEventListener cardEventListener);
    /**
     * The JSONException on the add, delete and edit calls comes from serializing the passed list
     * into a JSON request body before anything is sent.
     */
    void addTrips2(CardEventListener cardEventListener, ArrayList<AddTripFields> addTripFields) throws JSONException;
    void getCountryList2(CardEventListener cardEventListener);
    void deleteTrips(CardEventListener cardEventListener, ArrayList<String> seqId) throws JSONException;
    void editTrips(CardEventListener cardEventListener, ArrayList<EditTripFields> editTripFields) throws JSONException;
}
