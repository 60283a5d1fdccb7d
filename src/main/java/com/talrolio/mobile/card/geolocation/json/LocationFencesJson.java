package com.talrolio.mobile.card.geolocation.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * <code>
 * {
 * - FencesVersion: 1
 *   KillSwitch: false
 * - GEOFences: {
 *   - PromoFence: [{
 *     - Locations: [
 *       -{
 *         LocationID: 0,
 *         Name: "DCA Gateway",
 *         Address: "", 
 *         CenterLongitude: 1.7976931348623157e+308,
 *         CenterLatitude: 1.7976931348623157e+308,
 *         Radius: 1.7976931348623157e+308,
 *         Coordinates: [
 *           42.772482,
 *           -86.039727
 *         ],
 *         PromoCode: "ales2014",
 *         SignedUpAlert_Title: "Ales for Autism",
 *         SignedUpAlert_Body: "You are within the Beeronator venue!",
 *         NotSignedUpAlert_Title: "",
 *         NotSignedUpAlert_Body: ""
 *       },
 *       ...
 *     ]
 *  }
 * }
 *
 * </code>
 *
 */
public class LocationFencesJson implements Serializable {



    /**
     * Only KillSwitch and GEOFences are mapped. The sample's FencesVersion has no field here.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Primitive, so a missing KillSwitch reads as false.
     */
    @JsonProperty("KillSwitch")
    private boolean killSwitch;
    @JsonProperty("GEOFences")
    private GEOFenceJson geoFences;

    public boolean isKillSwitch() {
        return killSwitch;
    }

    public void setKillSwitch(boolean killSwitch) {
        this.killSwitch = killSwitch;
    }

    /**
     * Null when GEOFences is absent; check before reaching the fence list.
     */
    public GEOFenceJson getGeoFences() {
        return geoFences;
    }

    public void setGeoFences(GEOFenceJson geoFences) {
        this.geoFences = geoFences;
    }
}
