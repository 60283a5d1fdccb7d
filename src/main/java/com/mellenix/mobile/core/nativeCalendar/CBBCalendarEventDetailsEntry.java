/*
 * Pairs a string key with a calendar event row id. Gson reads and writes both fields under these
 * JSON names when CBBCalendarPrefUtil stores the list of entries as one JSON array.
 */
package com.mellenix.mobile.core.nativeCalendar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CBBCalendarEventDetailsEntry implements Serializable {

    @SerializedName("identifierKey")
    private String identifierKey;
    @SerializedName("eventID")
    private long eventID;

    public String getIdentifierKey() {
        return identifierKey;
    }

    public void setIdentifierKey(String identifierKey) {
        this.identifierKey = identifierKey;
    }

    public long getEventID() {
        return eventID;
    }

    public void setEventID(long eventID) {
        this.eventID = eventID;
    }
}
