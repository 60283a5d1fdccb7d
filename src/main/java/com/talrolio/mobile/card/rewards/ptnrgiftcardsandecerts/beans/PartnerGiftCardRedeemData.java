package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-bound result of a gift card redemption. It reuses key names from the e-certificate bean but
 * shares no parent type with it, so a change to one does not reach the other.
 */
public class PartnerGiftCardRedeemData implements Serializable
{
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5064986046020874056L;
    
    /** 
     * String gift card design code 
     */
    @SerializedName("designCode")
    private String designCode;

    /** 
     * String disbursement amount 
     */
    @SerializedName("disbAmt")
    private String disbAmt;
    
    /** 
     * String redemption amount 
     */
    @SerializedName("redemptionAmt")
    private String redemptionAmt;
    
    /** 
     * String order id 
     */
    @SerializedName("orderId")
    private String orderId;

    /** 
     * String current Balance  
     */
    @SerializedName("currentBalance")
    private String currentBalance;

    /** 
     * String mode desc 
     */
    @SerializedName("modeDesc")
    private String modeDesc;
    
    /** 
     * String mode code  
     */
    @SerializedName("modeCode")
    private String modeCode;
    

    /**
     * @return the designCode
     */
    public String getDesignCode() {
        // designCode is stored as received, with no check against any known set of values.
        return designCode;
    }

    /**
     * @param designCode the designCode to set
     */
    public void setDesignCode(String designCode) {
        this.designCode = designCode;
    }

    /**
     * @return the disbAmt
     */
    public String getDisbAmt() {
        // Amounts are held as text. Parse them before arithmetic and expect null when a key is
        // missing from the response.
        return disbAmt;
    }

    /**
     * @param disbAmt the disbAmt to set
     */
    public void setDisbAmt(String disbAmt) {
        this.disbAmt = disbAmt;
    }

    /**
     * @return the redemptionAmt
     */
    public String getRedemptionAmt() {
        return redemptionAmt;
    }

    /**
     * @param redemptionAmt the redemptionAmt to set
     */
    public void setRedemptionAmt(String redemptionAmt) {
        this.redemptionAmt = redemptionAmt;
    }

    /**
     * @return the orderId
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * @param orderId the orderId to set
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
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
    
    
}
