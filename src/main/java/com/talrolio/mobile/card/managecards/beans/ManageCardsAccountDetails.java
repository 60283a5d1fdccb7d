/*
 * A Gson-mapped bean for one card: its type, status, device, token and image fields, plus a set of
 * eligibility flags. Every field is a String, flags included, so a flag holds whatever text the
 * JSON carried, or null when the key is absent. Lists of these beans sit inside
 * ManageCardsPrimaryAccountData and ManageCardsAuthAccountData, and are serialised along with
 * them.
 */
package com.talrolio.mobile.card.managecards.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Bean class for a single card of an account holder
 */
public class ManageCardsAccountDetails implements Serializable {

    /**
     * Fixed so that serialised instances still read back after compatible edits to the class;
     * changing the value makes earlier serialised forms fail to deserialise.
     */
    private static final long serialVersionUID = -9221102874046662441L;

    /* Service parsed fields */
    @SerializedName("cardTypeCode")
    private String cardTypeCode;
    @SerializedName("deviceNickName")
    private String deviceNickName;
    @SerializedName("last4Token")
    private String last4Token;
    @SerializedName("tapnPayUserDate")
    private String tapnPayUserDate;
    @SerializedName("deviceID")
    private String deviceID;
    @SerializedName("cardImage")
    private String cardImage;
    @SerializedName("cardSequenceId")
    private String cardSequenceId;
    @SerializedName("cardType")
    private String cardType;
    @SerializedName("cardStatus")
    private String cardStatus;
    @SerializedName("displayCardStatus")
    private String displayCardStatus;
    @SerializedName("dpan")
    private String dpan;
    @SerializedName("displayDeviceType")
    private String displayDeviceType;
    @SerializedName("deviceAccountLastFour")
    private String deviceAccountLastFour;
    /**
     * The flags from here down are text, not booleans. Callers must compare their string value,
     * and they must handle null when the service omits the key.
     */
    @SerializedName("isFreezeEligible")
    private String isFreezeEligible;
    @SerializedName("isFreezeReplaceAllowed")
    private String isFreezeReplaceAllowed;
    @SerializedName("isActivationPossible")
    private String isActivationPossible;
    @SerializedName("isReplaceable")
    private String isReplaceable;
    @SerializedName("isAccountTransferEligible")
    private String isAccountTransferEligible;
    @SerializedName("showLostStolen")
    private String showLostStolen;

    /**
     * The accessors only read and write the fields; nothing is checked or converted, so an absent
     * key comes back as null.
     */
    public String getCardTypeCode() {
        return cardTypeCode;
    }

    public void setCardTypeCode(String cardTypeCode) {
        this.cardTypeCode = cardTypeCode;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public void setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
    }

    public String getLast4Token() {
        return last4Token;
    }

    public void setLast4Token(String last4Token) {
        this.last4Token = last4Token;
    }

    public String getTapnPayUserDate() {
        return tapnPayUserDate;
    }

    public void setTapnPayUserDate(String tapnPayUserDate) {
        this.tapnPayUserDate = tapnPayUserDate;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getCardSequenceId() {
        return cardSequenceId;
    }

    public void setCardSequenceId(String cardSequenceId) {
        this.cardSequenceId = cardSequenceId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    /**
     * Returns the raw string exactly as parsed, not a boolean, and the same holds for the other
     * getIs accessors.
     */
    public String getIsReplaceable() {
        return isReplaceable;
    }

    public void setIsReplaceable(String isReplaceable) {
        this.isReplaceable = isReplaceable;
    }

    public String getIsActivationPossible() {
        return isActivationPossible;
    }

    public void setIsActivationPossible(String isActivationPossible) {
        this.isActivationPossible = isActivationPossible;
    }

    public String getIsFreezeEligible() {
        return isFreezeEligible;
    }

    public void setIsFreezeEligible(String isFreezeEligible) {
        this.isFreezeEligible = isFreezeEligible;
    }

    public String getIsFreezeReplaceAllowed() {
        return isFreezeReplaceAllowed;
    }

    public void setIsFreezeReplaceAllowed(String isFreezeReplaceAllowed) {
        this.isFreezeReplaceAllowed = isFreezeReplaceAllowed;
    }

    public String getIsAccountTransferEligible() {
        return isAccountTransferEligible;
    }

    public void setIsAccountTransferEligible(String isAccountTransferEligible) {
        this.isAccountTransferEligible = isAccountTransferEligible;
    }

    public String getShowLostStolen() {
        return showLostStolen;
    }

    public void setShowLostStolen(String showLostStolen) {
        this.showLostStolen = showLostStolen;
    }

    public String getDisplayCardStatus() {
        return displayCardStatus;
    }

    public void setDisplayCardStatus(String displayCardStatus) {
        this.displayCardStatus = displayCardStatus;
    }

    /**
     * Returns the stored string exactly as parsed.
     */
    public String getDpan() {
        return dpan;
    }

    public void setDpan(String dpan) {
        this.dpan = dpan;
    }

    public String getDisplayDeviceType() {
        return displayDeviceType;
    }

    public void setDisplayDeviceType(String displayDeviceType) {
        this.displayDeviceType = displayDeviceType;
    }

    public String getDeviceAccountLastFour() {
        return deviceAccountLastFour;
    }

    public void setDeviceAccountLastFour(String deviceAccountLastFour) {
        this.deviceAccountLastFour = deviceAccountLastFour;
    }

    private String cardHolderName;

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

}
