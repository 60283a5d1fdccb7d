package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson-bound partner details. The nested disbAmts entries bind to DisbAmtsData and billingAddr
 * binds to BillingAddressData.
 */
public class PartnerGiftCardsDetailData implements Serializable
{
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7966508823981127120L;

    /** 
     * Mode code
    */
    @SerializedName("modeCode")
    private String modeCode;
    
    /** 
     * Disbursement Amounts
    */
    @SerializedName("disbAmts")
    private ArrayList<DisbAmtsData> disbAmts;

    /** 
     * Current Balance 
    */
    @SerializedName("currentBalance")
    private String currentBalance;
    
    /** 
     * Has Gift card
    */
    @SerializedName("hasGiftCard")
    private boolean hasGiftCard;
    
    /** 
     * Has E-Certificate
    */
    @SerializedName("hasECert")
    private boolean hasECert;
    
    /** 
     * Partner Terms
    */
    @SerializedName("partnerTerms")
    private String partnerTerms;
    
    /** 
     * Partner Desc
    */
    @SerializedName("partnerDesc")
    private String partnerDesc;
    
    /** 
     * Mode Description
    */
    @SerializedName("modeDesc")
    private String modeDesc;
    
    /** 
     * Billing address
    */
    @SerializedName("billingAddr")
    private BillingAddressData billingAddr;

    /**
     * @return the modeCode
     */
    public String getModeCode() {
        return modeCode;
    }

    /**
     * @param modeCode the modeCode to set
     */
    public void setModeCode(String modeCode) {
        this.modeCode = modeCode;
    }

    /**
     * @return the disbAmts
     */
    public ArrayList<DisbAmtsData> getDisbAmts() {
        // This returns the stored list itself rather than a copy, so changes made by a caller
        // alter this bean. It is null when the response has no disbAmts key. Because the field is
        // declared as ArrayList, Gson builds that concrete type.
        return disbAmts;
    }

    /**
     * @param disbAmts the disbAmts to set
     */
    public void setDisbAmts(ArrayList<DisbAmtsData> disbAmts) {
        // The given list is kept by reference, so later changes to it show up here.
        this.disbAmts = disbAmts;
    }

    /**
     * @return the currentBalance
     */
    public String getCurrentBalance() {
        return currentBalance;
    }

    /**
     * @param currentBalance the currentBalance to set
     */
    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    /**
     * @return the hasGiftCard
     */
    public boolean getHasGiftCard() {
        // This is a primitive boolean, so an absent key reads as false. The boxed flags in
        // DisbAmtsData read as null instead.
        return hasGiftCard;
    }

    /**
     * @param hasGiftCard the hasGiftCard to set
     */
    public void setHasGiftCard(boolean hasGiftCard) {
        this.hasGiftCard = hasGiftCard;
    }

    /**
     * @return the hasECert
     */
    public boolean getHasECert() {
        return hasECert;
    }

    /**
     * @param hasECert the hasECert to set
     */
    public void setHasECert(boolean hasECert) {
        this.hasECert = hasECert;
    }

    /**
     * @return the partnerTerms
     */
    public String getPartnerTerms() {
        return partnerTerms;
    }

    /**
     * @param partnerTerms the partnerTerms to set
     */
    public void setPartnerTerms(String partnerTerms) {
        this.partnerTerms = partnerTerms;
    }

    /**
     * @return the partnerDesc
     */
    public String getPartnerDesc() {
        return partnerDesc;
    }

    /**
     * @param partnerDesc the partnerDesc to set
     */
    public void setPartnerDesc(String partnerDesc) {
        this.partnerDesc = partnerDesc;
    }

    /**
     * @return the modeDesc
     */
    public String getModeDesc() {
        return modeDesc;
    }

    /**
     * @param modeDesc the modeDesc to set
     */
    public void setModeDesc(String modeDesc) {
        this.modeDesc = modeDesc;
    }

    /**
     * @return the billingAddr
     */
    public BillingAddressData getBillingAddr() {
        // This returns the stored object by reference. It is null when the response lacks
        // billingAddr.
        return billingAddr;
    }

    /**
     * @param billingAddr the billingAddr to set
     */
    public void setBillingAddr(BillingAddressData billingAddr) {
        this.billingAddr = billingAddr;
    }
}
