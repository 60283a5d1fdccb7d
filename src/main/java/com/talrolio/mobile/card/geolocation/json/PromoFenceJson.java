/*
 * Groups the locations of one promotion with two alerts: one for members who have signed up for it
 * and one for those who have not. GEOFenceJson holds a list of these.
 */
package com.talrolio.mobile.card.geolocation.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PromoFenceJson implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The promotion code is read at the fence level, because LocationJson ignores its own
     * promoCode in JSON.
     */
    @JsonProperty("PromoCode")
    private String promoCode;
    @JsonProperty("Locations")
    private List<LocationJson> locations;
    @JsonProperty("SignedUpAlert")
    private AlertJson signedUpAlert;
    /**
     * May hold an empty object, as the sample fence in GEOFenceJson shows, or be null when the
     * property is absent.
     */
    @JsonProperty("NotSignedUpAlert")
    private AlertJson notSignedUpAlert;


    public String getPromoCode() {
        return promoCode;
    }


    public void setPromoCode(final String promoCode) {
        this.promoCode = promoCode;
    }


    public List<LocationJson> getLocations() {
        return locations;
    }


    public void setLocations(final List<LocationJson> locations) {
        this.locations = locations;
    }


    public AlertJson getSignedUpAlert() {
        return signedUpAlert;
    }


    public void setSignedUpAlert(final AlertJson signedUpAlert) {
        this.signedUpAlert = signedUpAlert;
    }


    public AlertJson getNotSignedUpAlert() {
        return notSignedUpAlert;
    }


    public void setNotSignedUpAlert(final AlertJson notSignedUpAlert) {
        this.notSignedUpAlert = notSignedUpAlert;
    }


    @Override
    public String toString() {
        // Nests the toString of each location and of both alerts.
        return "PromoFenceJson [promoCode=" + promoCode + ", locations=" + locations + ", signedUpAlert="
                + signedUpAlert + ", notSignedUpAlert=" + notSignedUpAlert + "]";
    }
}
