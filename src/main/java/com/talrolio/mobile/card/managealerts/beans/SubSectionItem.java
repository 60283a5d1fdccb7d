/*
 * Describes one alert option inside a section: the code that decides whether it is shown, whether
 * each alert channel can be tapped, an optional amount input with its default and limits, and
 * terms text. Gson fills the annotated fields from capitalised JSON keys. Three unannotated
 * booleans start false and change through their setters.
 */
package com.talrolio.mobile.card.managealerts.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubSectionItem {
    @SerializedName("SectionCode")
    @Expose
    private String sectionCode;

    /**
     * This and PushAlertTappable are boxed Booleans, so their getters return null when the server
     * omits the key, and unboxing that null throws.
     */
    @SerializedName("TextAlertTappable")
    @Expose
    private Boolean textAlertTappable;

    @SerializedName("PushAlertTappable")
    @Expose
    private Boolean pushAlertTappable;

    /**
     * This is read as a Boolean, and an absent key leaves it null.
     */
    @SerializedName("InputFieldType")
    @Expose
    private Boolean inputFieldType;

    @SerializedName("HeadingLabelText")
    @Expose
    private String headingLabelText;

    @SerializedName("TextBelowHeadingLabel")
    @Expose
    private String textBelowHeadingLabel;

    @SerializedName("InputFieldDescriptionText")
    @Expose
    private String inputFieldDescriptionText;

    @SerializedName("TermsAndConditionsTitle")
    @Expose
    private String termsAndConditionsTitle;

    @SerializedName("TermsAndConditionsContent")
    @Expose
    private String termsAndConditionsContent;

    /**
     * The three amounts are Double objects, so any of them can be null. For example, a response
     * without MaximumAmount makes getMaximumAmount return null, and comparing it by unboxing
     * throws.
     */
    @SerializedName("DefaultAmount")
    @Expose
    private Double defaultAmount;

    @SerializedName("MaximumAmount")
    @Expose
    private Double maximumAmount;

    @SerializedName("MinimumAmount")
    @Expose
    private Double minimumAmount;

    @SerializedName("BelowInputFieldText")
    @Expose
    private String belowInputFieldText;

    /**
     * This is primitive, so an absent key leaves it false instead of null, unlike the boxed flags
     * above.
     */
    @SerializedName("showMinMaxAmount")
    @Expose
    private boolean showMinMaxAmount;
    
    /**
     * These carry no JSON annotations; each starts false until its setter is called.
     */
    private boolean textAlertEnabled;
    private boolean pushAlertEnabled;
    private boolean inputFieldEnabled;

    /**
     * @return the textAlertEnabled
     */
    public boolean isTextAlertEnabled() {
        return textAlertEnabled;
    }

    /**
     * @param textAlertEnabled the textAlertEnabled to set
     */
    public void setTextAlertEnabled(final boolean textAlertEnabled) {
        this.textAlertEnabled = textAlertEnabled;
    }

    /**
     * @return the pushAlertEnabled
     */
    public boolean isPushAlertEnabled() {
        return pushAlertEnabled;
    }

    /**
     * @param pushAlertEnabled the pushAlertEnabled to set
     */
    public void setPushAlertEnabled(final boolean pushAlertEnabled) {
        this.pushAlertEnabled = pushAlertEnabled;
    }

    /**
     * @return the inputFieldEnabled
     */
    public boolean isInputFieldEnabled() {
        return inputFieldEnabled;
    }

    /**
     * @param inputFieldEnabled the inputFieldEnabled to set
     */
    public void setInputFieldEnabled(final boolean inputFieldEnabled) {
        this.inputFieldEnabled = inputFieldEnabled;
    }

    /**
     * @return the showMinMaxAmount
     */
    public boolean isShowMinMaxAmount() {
        return showMinMaxAmount;
    }

    /**
     * ManageAlertsSectionComponent adds a sub-section for this item only when this code appears in
     * prefTypeCodesToDisplay. A null code matches only if that list contains null.
     */
    public String getSectionCode() {
        return sectionCode;
    }

    public Boolean getTextAlertTappable() {
        return textAlertTappable;
    }

    public Boolean getPushAlertTappable() {
        return pushAlertTappable;
    }

    public Boolean getInputFieldType() {
        return inputFieldType;
    }

    public String getHeadingLabelText() {
        return headingLabelText;
    }

    public String getTextBelowHeadingLabel() {
        return textBelowHeadingLabel;
    }

    public String getInputFieldDescriptionText() {
        return inputFieldDescriptionText;
    }

    public String getTermsAndConditionsTitle() {
        return termsAndConditionsTitle;
    }

    public String getTermsAndConditionsContent() {
        return termsAndConditionsContent;

    }

    /**
     * This returns null when DefaultAmount is missing from the JSON.
     */
    public Double getDefaultAmount() {
        return defaultAmount;
    }

    public Double getMaximumAmount() {
        return maximumAmount;
    }

    public Double getMinimumAmount() {
        return minimumAmount;
    }

    public String getBelowInputFieldText() {
        return belowInputFieldText;
    }

}
