/*
 * Describes one geofenced place. The JSON fields give its name, address, center and radius, an
 * outline as a list of coordinate points, and alert timing values, while time and promoCode exist
 * only in memory and are filled in through setters. The fields are independent: nothing here
 * checks that the center, radius and outline agree.
 */
package com.talrolio.mobile.card.geolocation.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class LocationJson implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Primitive numeric fields keep 0 when their property is missing from the JSON, so a 0 id
     * cannot be told apart from an absent one.
     */
    @JsonProperty("LocationId")
    private int id;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Address")
    private String address;
    @JsonProperty("CenterLongitude")
    private double centerLongitude;
    @JsonProperty("CenterLatitude")
    private double centerLatitude;
    @JsonProperty("Radius")
    private double radius;
    /**
     * Each element is a full CoordinatesJson object with its own Latitude and Longitude
     * properties.
     */
    @JsonProperty("Coordinates")
    private List<CoordinatesJson> coordinates;
    /**
     * Read from the AlertMessageLastSendFrequency property. This class does not fix its unit.
     */
    @JsonProperty("AlertMessageLastSendFrequency")
    private long alertFrequency;
    /**
     * The start and end of the alert window are kept as raw strings, and no time parsing happens
     * here.
     */
    @JsonProperty("AlertMonitorStartTime")
    private String alertStartTime;
    @JsonProperty("AlertMonitorEndTime")
    private String alertEndTime;
    @JsonProperty("DurationBeforeAlert")
    private long durationBeforeAlert;
    /**
     * Excluded from JSON in both directions, so it changes only through setTime.
     */
    @JsonIgnore
    private long time;
    /**
     * Also ignored by JSON, so a LocationJson read from the payload has a null promo code until
     * setPromoCode is called.
     */
    @JsonIgnore
    private String promoCode;


    public int getId() {
        return id;
    }


    public void setId(final int id) {
        this.id = id;
    }


    public String getName() {
        return name;
    }


    public void setName(final String name) {
        this.name = name;
    }


    public String getAddress() {
        return address;
    }


    public void setAddress(final String address) {
        this.address = address;
    }


    public double getCenterLongitude() {
        return centerLongitude;
    }


    public void setCenterLongitude(final double centerLongitude) {
        this.centerLongitude = centerLongitude;
    }


    public double getCenterLatitude() {
        return centerLatitude;
    }


    public void setCenterLatitude(final double centerLatitude) {
        this.centerLatitude = centerLatitude;
    }


    /**
     * Returns the stored list itself, so changes the caller makes to it are seen by this object.
     */
    public List<CoordinatesJson> getCoordinates() {
        return coordinates;
    }


    public void setCoordinates(final List<CoordinatesJson> coordinates) {
        this.coordinates = coordinates;
    }


    public double getRadius() {
        return radius;
    }


    public void setRadius(final double radius) {
        this.radius = radius;
    }


    public long getTime() {
        return time;
    }


    public void setTime(final long time) {
        this.time = time;
    }


    public String getPromoCode() {
        return promoCode;
    }


    public void setPromoCode(final String promoCode) {
        this.promoCode = promoCode;
    }


    public long getAlertFrequency() {
        return alertFrequency;
    }


    public void setAlertFrequency(final long alertFrequency) {
        this.alertFrequency = alertFrequency;
    }


    public String getAlertStartTime() {
        return alertStartTime;
    }


    public void setAlertStartTime(final String alertStartTime) {
        this.alertStartTime = alertStartTime;
    }


    public String getAlertEndTime() {
        return alertEndTime;
    }


    public void setAlertEndTime(final String alertEndTime) {
        this.alertEndTime = alertEndTime;
    }


    public long getDurationBeforeAlert() {
        return durationBeforeAlert;
    }


    public void setDurationBeforeAlert(final long durationBeforeAlert) {
        this.durationBeforeAlert = durationBeforeAlert;
    }


    @Override
    public String toString() {
        // Lists every field, the two JSON-ignored ones included, and calls toString on each
        // coordinate in the list.
        return "LocationJson [id=" + id + ", name=" + name + ", address=" + address + ", centerLongitude="
                + centerLongitude + ", centerLatitude=" + centerLatitude + ", radius=" + radius + ", coordinates="
                + coordinates + ", time=" + time + ", promoCode=" + promoCode + ", durationBeforeAlert="
                + durationBeforeAlert + ", alertFrequency=" + alertFrequency + ", alertStartTime=" + alertStartTime
                + ", alertEndTime=" + alertEndTime + "]";
    }
}
