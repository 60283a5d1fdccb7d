/*
 * Models one card from the manage-cards response, built by Gson after a React Native map is turned
 * into a HashMap and then into JSON. Fields with a SerializedName read that key, and the rest read
 * a key equal to the field name, which is Gson's default naming.
 * getGooglePayDefaultStatusWithCardInventory reads five of these values. Its filter needs a
 * non-null device nickname on primary-account cards, plus a type code of "AN" and a display status
 * of "Active", both ignoring case, and it then uses the dpan and the last-four token. The other
 * members are plain getters and setters with no checks.
 */
package com.mellenix.mobile.core.wallet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ManageCardsAccountDetails implements Serializable {

    /**
     * Being static, Gson skips this field when reading JSON, while Java serialization compares it
     * to reject streams written by a class with a different value.
     */
    private static final long serialVersionUID = -9221102874046662441L;
    //is virtual card design
    @SerializedName("isVirtualCard")
    private boolean isVirtualCard;
    //Whether or not to show the device dynamic section
    private boolean showDeviceDynamicSection;
    //Short device message
    private String dynamicDeviceMessageShort;
    //Long device message
    private String dynamicDeviceMessageLong;
    //Code for navigate to which page
    private String dynamicRedirectCode;
    //Type code of card
    @SerializedName("cardTypeCode")
    private String cardTypeCode;
    //Nick name of the token.
    @SerializedName("deviceNickName")
    private String deviceNickName;
    //token details
    @SerializedName("last4Token")
    private String last4Token;
    //tap n pay user date
    @SerializedName("tapnPayUserDate")
    private String tapnPayUserDate;
    //Device id details
    @SerializedName("deviceID")
    private String deviceID;
    //Card Sequence id
    @SerializedName("cardSequenceId")
    private String cardSequenceId;
    //Card Type details
    @SerializedName("cardType")
    private String cardType;
    //Card image details
    @SerializedName("cardImage")
    private String cardImage;
    //Card Status
    @SerializedName("cardStatus")
    private String cardStatus;
    //Card is replacable detaills
    @SerializedName("isReplaceable")
    private String isReplaceable;
    //Card activation details
    @SerializedName("isActivationPossible")
    private String isActivationPossible;
    //Card freeze details
    @SerializedName("isFreezeEligible")
    private String isFreezeEligible;
    //Card replace is freeeze details
    @SerializedName("isFreezeReplaceAllowed")
    private String isFreezeReplaceAllowed;
    //Card account transfer details
    @SerializedName("isAccountTransferEligible")
    private String isAccountTransferEligible;
    //Card lost/stolen details
    @SerializedName("showLostStolen")
    private String showLostStolen;
    //Display card status details
    @SerializedName("displayCardStatus")
    private String displayCardStatus;
    //Dpan details
    @SerializedName("dpan")
    private String dpan;
    //Device type details
    @SerializedName("displayDeviceType")
    private String displayDeviceType;
    //Device account last four details
    @SerializedName("deviceAccountLastFour")
    private String deviceAccountLastFour;
    //Card holder name
    private String cardHolderName;

    /**
     * A missing or null "isVirtualCard" key leaves this false, because Gson does not assign null
     * to a primitive field.
     */
    public boolean isVirtualCard() {
        return isVirtualCard;
    }

    /**
     * Gson writes fields directly by reflection, not through setters, so this setter's name has no
     * effect on JSON mapping.
     */
    public void setVirtualCard(boolean virtualCard) {
        isVirtualCard = virtualCard;
    }

    /**
     * Has no annotation, so it is read from a "showDeviceDynamicSection" key; if that key is
     * absent, the value stays false.
     */
    public boolean isShowDeviceDynamicSection() {
        return showDeviceDynamicSection;
    }

    public void setShowDeviceDynamicSection(boolean showDeviceDynamicSection) {
        this.showDeviceDynamicSection = showDeviceDynamicSection;
    }

    public String getDynamicDeviceMessageShort() {
        return dynamicDeviceMessageShort;
    }

    public void setDynamicDeviceMessageShort(String dynamicDeviceMessageShort) {
        this.dynamicDeviceMessageShort = dynamicDeviceMessageShort;
    }

    public String getDynamicDeviceMessageLong() {
        return dynamicDeviceMessageLong;
    }

    public void setDynamicDeviceMessageLong(String dynamicDeviceMessageLong) {
        this.dynamicDeviceMessageLong = dynamicDeviceMessageLong;
    }

    public String getDynamicRedirectCode() {
        return dynamicRedirectCode;
    }

    public void setDynamicRedirectCode(String dynamicRedirectCode) {
        this.dynamicRedirectCode = dynamicRedirectCode;
    }

    /**
     * The filter compares this with "AN" ignoring case, so "an" or "An" also pass.
     */
    public String getCardTypeCode() {
        return cardTypeCode;
    }

    public void setCardTypeCode(String cardTypeCode) {
        this.cardTypeCode = cardTypeCode;
    }

    /**
     * Only primary-account cards must have this non-null to be considered; authorized buyers'
     * cards skip that test.
     */
    public String getDeviceNickName() {
        return deviceNickName;
    }

    public void setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
    }

    /**
     * For each kept card whose status check reports state 5 and not selected, this value is pushed
     * into the array that resolves the promise.
     */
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

    /**
     * Like every String field here, a number sent from JavaScript arrives as the text of a double,
     * because the map conversion yields Double values: 5 becomes "5.0".
     */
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
     * Flags such as this are Strings, not booleans; Gson turns a JSON true into the text "true".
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

    /**
     * The filter calls equalsIgnoreCase on the "Active" constant, so a null here fails the filter
     * instead of throwing.
     */
    public String getDisplayCardStatus() {
        return displayCardStatus;
    }

    public void setDisplayCardStatus(String displayCardStatus) {
        this.displayCardStatus = displayCardStatus;
    }

    /**
     * Passed to getAndroidProvisionStatus as the value to look up, with one status call for each
     * kept card.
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

    /**
     * Has no annotation, so it maps from a "cardHolderName" key; the Google Pay filter never reads
     * it.
     */
    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    /**
     * Repeats the literal from the serialVersionUID field instead of reading it, so the two match
     * only while both are edited together.
     */
    public static long getSerialVersionUID() {
        return -9221102874046662441L;
    }

}
