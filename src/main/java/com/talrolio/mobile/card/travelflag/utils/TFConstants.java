/*
 * Shared constants for the travel-flag screens: form error-field, service-call and acceptance
 * enums, bundle keys for trip dates and editing, and a log tag.
 */
package com.talrolio.mobile.card.travelflag.utils;

import com.talrolio.mobile.card.travelflag.ui.TravelFlagMasterFrag;

public class TFConstants {
    
    /*Error fields*/
    public enum ErrorField {
        DESTINATION, STARTDATE, ENDDATE
    }

    /**
     * Log tag built from the master fragment's simple class name, so logs from classes using it
     * all carry the fragment's name.
     */
    public static final String TAG = TravelFlagMasterFrag.class.getSimpleName();
    
    public static class Misc{
    }
    
    public static String START_DATE_KEY = "startDate";
    public static String END_DATE_KEY = "endDate";
    
    public static String EDIT_TRIPS_KEY = "editTrips";
    
    public enum ServiceType{
        SCHEDULETRIP,COUNTRYLIST, DELETETRIP,EDITTRIP
    }
    
    public enum GetAcceptanceEnum{
        NOTACCEPTED,
        JUSTSTARTING,
        GROWINGACCEPTANCE,
        HIGHACCEPTANCE
    }


}
