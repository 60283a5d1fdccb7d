package com.talrolio.mobile.bank.atm;

import android.location.Address;
import android.view.View;

import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.model.Marker;

/**
 * Adapter used to provide info windows for the google map. This adapter delegates
 * functionality to an {@link AtmMarkerBalloonManager} to supply balloon views.
 * 
 *
 */
public class DiscoverInfoWindowAdapter implements InfoWindowAdapter {
    //manager which supplies views based on geographic coordinates/
    private final AtmMarkerBalloonManager balloonManager;
    
    public DiscoverInfoWindowAdapter(final AtmMarkerBalloonManager balloonManager) {
        this.balloonManager = balloonManager;
    }

    /**
     * Adds to the ATM list the manager uses to match markers to ATMs.
     */
    public void addDetail(final LocationObject object){
        this.balloonManager.addDetail(object);
    }

    @Override
    public View getInfoContents(final Marker marker) {
        return this.balloonManager.getInfoContents(marker);
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // Returning null makes the map use its default window frame, with getInfoContents as the
        // content.
        return null;
    }

    public OnInfoWindowClickListener getInfoWindowClickListener() {
        return this.balloonManager.getInfoWindowClickListener();
    }
    
    public void setAddress(final Address address) {
        balloonManager.setAddress(address);
    }
}
