package com.talrolio.mobile.card.managealerts.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body for saving alert settings. It has setters only, so it is built, serialized and
 * sent, never read back.
 */
public class ManageAlertsRequestBean {

    /**
     * Only vid is private. The other fields are also public, so they can be set directly as well
     * as through the setters.
     */
    @SerializedName("vid")
    @Expose
    private String vid;

    @SerializedName("osVersion")
    @Expose
    public String osVersion;

    @SerializedName("deviceID")
    @Expose
    public String deviceId;

    @SerializedName("regStatus")
    @Expose
    public String regStatus;

    @SerializedName("phoneNumber")
    @Expose
    public String phoneNumber;

    @SerializedName("carrier")
    @Expose
    public String carrier;

    @SerializedName("deviceOS")
    @Expose
    public String deviceOs;

    @SerializedName("accntOverrideInd")
    @Expose
    public String accountOverrideInd;

    /**
     * Starts as an empty list, so a request built without setPreferences serializes an empty array
     * rather than leaving the key out.
     */
    @SerializedName("preferences")
    @Expose
    private ArrayList<PreferenceData> preferences = new ArrayList<PreferenceData>();

    /**
     * @param preferences
     *            the preferences to set
     */
    public void setPreferences(final ArrayList<PreferenceData> preferences) {
        // Keeps the caller's list itself, so later changes to that list change this request too.
        this.preferences = preferences;
    }

    /**
     * @param vid
     *            the vid to set
     */
    public void setVid(final String vid) {
        this.vid = vid;
    }

    /**
     * @param osVersion
     *            the osVersion to set
     */
    public void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * @param deviceId
     *            the deviceId to set
     */
    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @param regStatus
     *            the regStatus to set
     */
    public void setRegStatus(final String regStatus) {
        this.regStatus = regStatus;
    }

    /**
     * @param phoneNumber
     *            the phoneNumber to set
     */
    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * @param carrier
     *            the carrier to set
     */
    public void setCarrier(final String carrier) {
        this.carrier = carrier;
    }

    /**
     * @param deviceOs
     *            the deviceOs to set
     */
    public void setDeviceOs(final String deviceOs) {
        this.deviceOs = deviceOs;
    }

    /**
     * @param accountOverrideInd
     *            the accountOverrideInd to set
     */
    public void setAccountOverrideInd(final String accountOverrideInd) {
        this.accountOverrideInd = accountOverrideInd;
    }

}
