/*
 * Holds the enrollment results read from the service: the current preferences, the codes of alert
 * types to display, phone and carrier details, and indicator flags. ManageAlertsSectionComponent
 * takes the display codes on its first bind and builds only the sub-sections whose code is in that
 * list.
 */
package com.talrolio.mobile.card.managealerts.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class to parse the data invoked from the service call.
 * 
 */
public class RemindersEnrollResultsVOData {

    /**
     * The initializer runs through the default constructor, so a response without this key yields
     * an empty list rather than null.
     */
    @SerializedName("preferences")
    @Expose
    private ArrayList<PreferenceData> preferences = new ArrayList<PreferenceData>();

    /**
     * If this list is empty, every section gets no sub-sections.
     */
    @SerializedName("prefTypeCodesToDisplay")
    @Expose
    private ArrayList<String> prefTypeCodesToDisplay = new ArrayList<String>();

    @SerializedName("pnValidInd")
    @Expose
    private String pnValidInd;

    /**
     * This is boxed, so it stays null when the key is absent, and unboxing that null throws.
     */
    @SerializedName("optInMsgInd")
    @Expose
    private Boolean optInMsgInd;

    @SerializedName("carrier")
    @Expose
    private String carrier;

    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;

    @SerializedName("crltAmtOptions")
    @Expose
    private List<Integer> crltAmtOptions = new ArrayList<Integer>();

    public ArrayList<String> getPrefTypeCodesToDisplay() {
        return prefTypeCodesToDisplay;
    }

    /**
     * @return the preferences
     */
    public ArrayList<PreferenceData> getPreferences() {
        return preferences;
    }

    /**
     * @param preferences
     *            the preferences to set
     */
    public void setPreferences(final ArrayList<PreferenceData> preferences) {
        // This replaces the list reference itself, so later changes to the caller's list show
        // through this object.
        this.preferences = preferences;
    }

    /**
     * @return the pnValidInd
     */
    public String getPnValidInd() {
        return pnValidInd;
    }

    /**
     * @return the optInMsgInd
     */
    public Boolean getOptInMsgInd() {
        return optInMsgInd;
    }

    /**
     * @return the carrier
     */
    public String getCarrier() {
        return carrier;
    }

    /**
     * @return the phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

}
