package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DisbAmtsData implements Serializable
{
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8004092439583694163L;

    /** 
     * Amount of Mode
    */
    @SerializedName("modeAmt")
    private String modeAmt;
    
    /** 
     * Disbursement Amount
    */
    @SerializedName("disbAmt")
    private String disbAmt;
    
    /** 
     * IS available to redeem
     */
    @SerializedName("isAvailableToRedeem")
    private Boolean isAvailableToRedeem;
    
    /** 
     * Max Quantity allowed
    */
    @SerializedName("maxQty")
    private String maxQty;
    
    /** 
     * E-Certificate availability
    */
    @SerializedName("hasECert")
    private Boolean hasECert;
    
    /** 
     * Giftcard availability
    */
    @SerializedName("hasGiftCard")
    private Boolean hasGiftCard;

    /**
     * @return the modeAmt
     */
    public String getModeAmt() {
        return modeAmt;
    }

    /**
     * @param modeAmt the modeAmt to set
     */
    public void setModeAmt(String modeAmt) {
        this.modeAmt = modeAmt;
    }

    /**
     * @return the disbAmt
     */
    public String getDisbAmt() {
        return disbAmt;
    }

    /**
     * @param disbAmt the disbAmt to set
     */
    public void setDisbAmt(String disbAmt) {
        this.disbAmt = disbAmt;
    }

    /**
     * @return the isAvailableToRedeem
     */
    public Boolean getIsAvailableToRedeem() {
        // This is boxed, so it is null rather than false when the response omits the key.
        return isAvailableToRedeem;
    }

    /**
     * @param isAvailableToRedeem the isAvailableToRedeem to set
     */
    public void setIsAvailableToRedeem(Boolean isAvailableToRedeem) {
        this.isAvailableToRedeem = isAvailableToRedeem;
    }

    /**
     * @return the maxQty
     */
    public String getMaxQty() {
        // maxQty is text. Callers must parse it and handle null or non-numeric values themselves.
        return maxQty;
    }

    /**
     * @param maxQty the maxQty to set
     */
    public void setMaxQty(String maxQty) {
        this.maxQty = maxQty;
    }

    /**
     * @return the hasECert
     */
    public Boolean getHasECert() {
        // hasECert and hasGiftCard have no setters, so only Gson fills them. Both stay null when
        // their keys are absent.
        return hasECert;
    }

    /**
     * @return the hasGiftCard
     */
    public Boolean getHasGiftCard() {
        return hasGiftCard;
    }
    
}
