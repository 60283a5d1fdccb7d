package com.talrolio.mobile.card.geolocation;

import android.location.LocationListener;

/**
 * when receiving a timeout, the LocationListener that has timed out is supplied
 * so that it can be removed if a timeout occurs.
 */
public interface TimeoutListener {
    /**
     * Implementers here unregister sender and drop it from their listener list.
     */
    public void onTimeout(LocationListener sender);
}
