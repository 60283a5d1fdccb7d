package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-bound result of an e-certificate redemption. Every field is a String, including amounts,
 * quantities and dates, so nothing is parsed or checked here. A key missing from the response
 * leaves its field null.
 */
public class PartnerEcertificateRedeemData implements Serializable
{
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6981724118292421505L;

    /** 
     * e-certificate exp date
    */
    @SerializedName("eCertExpDate")
    private String eCertExpDate;
    
    /** 
     * e-certificate number
    */
    @SerializedName("eCertNumber")
    private String eCertNumber;
    
    /** 
     * e-certificate pin
    */
    @SerializedName("eCertPin")
    private String eCertPin;
    
    /** 
     * Partner terms
    */
    @SerializedName("partnerTerms")
    private String partnerTerms;
    
    /** 
     * Redeem Instruction
    */
    @SerializedName("redeemInstruct")
    private String redeemInstruct;
    
    /** 
     * Mode code
    */
    @SerializedName("modeCode")
    private String modeCode;
    
    /** 
     * Mode desc
    */
    @SerializedName("modeDesc")
    private String modeDesc;
    
    /** 
     * Mode unit dsc
    */
    @SerializedName("modeUntDsc")
    private String modeUntDsc;
    
    /** 
     * Mode short desc
    */
    @SerializedName("modeDescShort")
    private String modeDescShort;
    
    /** 
     * Order Qty
    */
    @SerializedName("orderQty")
    private String orderQty;
    
    /** 
     * Redeemed Amt
    */
    @SerializedName("redeemedAmt")
    private String redeemedAmt;
    
    /** 
     * disb Amt
    */
    @SerializedName("disbAmt")
    private String disbAmt;
    
    /** 
     * redemption Amt
    */
    @SerializedName("redemptionAmt")
    private String redemptionAmt;
    
    /** 
     * order Id
    */
    @SerializedName("orderId")
    private String orderId;
    
    /** 
     * Reward Type
    */
    @SerializedName("rewardType")
    private String rewardType;
    
    /** 
     * Card type
    */
    @SerializedName("cardType")
    private String cardType;
    
    /** 
     * Option code
    */
    @SerializedName("optionCode")
    private String optionCode;
    
    /** 
     * State code
    */
    @SerializedName("stateCode")
    private String stateCode;
    
    /** 
     * Incentive type code
    */
    @SerializedName("incentiveTypeCode")
    private String incentiveTypeCode;
    
    /** 
     * Incentive code
    */
    @SerializedName("incentiveCode")
    private String incentiveCode;
    
    /** 
     * Current Balance
    */
    @SerializedName("currentBalance")
    private String currentBalance;
    
    /** 
     * Available to redeem
    */
    @SerializedName("availToRedeem")
    private String availToRedeem;
    
    /** 
     * Anniversary Month
    */
    @SerializedName("anniversaryMonth")
    private String anniversaryMonth;
    
    /** 
     * Anniversary Amt
    */
    @SerializedName("anniversaryAmt")
    private String anniversaryAmt;
    
    /** 
     * Newly Earned Amt
    */
    @SerializedName("newlyEarnedAmt")
    private String newlyEarnedAmt;
    
    /** 
     * Outage Mode Value
    */
    @SerializedName("outageModeVal")
    private String outageModeVal;
    
    /** 
     * Redeem Date
    */
    @SerializedName("redeemDate")
    private String redeemDate;
    
   
    
    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        // This static accessor only exposes the constant. Gson skips static fields by default, so
        // it plays no part in JSON binding.
        return serialVersionUID;
    }

    /**
     * @return the eCertNumber
     */
    public String geteCertNumber() {
        // The accessor spelling keeps the field's lowercase leading e, giving geteCertNumber
        // rather than getECertNumber. Renaming the field or the accessor changes that pairing.
        return eCertNumber;
    }

    /**
     * @param eCertNumber the eCertNumber to set
     */
    public void seteCertNumber(String eCertNumber) {
        this.eCertNumber = eCertNumber;
    }

    /**
     * @return the eCertPin
     */
    public String geteCertPin() {
        // The PIN is held exactly as received and is not transient. It is therefore written out
        // with the rest of the object when the bean is Java-serialized.
        return eCertPin;
    }

    /**
     * @param eCertPin the eCertPin to set
     */
    public void seteCertPin(String eCertPin) {
        this.eCertPin = eCertPin;
    }

    /**
     * @return the eCertExpDate
     */
    public String geteCertExpDate() {
        // The expiry date is raw text with no enforced format. Parse it where it is compared or
        // displayed.
        return eCertExpDate;
    }

    /**
     * @param eCertExpDate the eCertExpDate to set
     */
    public void seteCertExpDate(String eCertExpDate) {
        this.eCertExpDate = eCertExpDate;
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
     * @return the redeemInstruct
     */
    public String getRedeemInstruct() {
        return redeemInstruct;
    }

    /**
     * @param redeemInstruct the redeemInstruct to set
     */
    public void setRedeemInstruct(String redeemInstruct) {
        this.redeemInstruct = redeemInstruct;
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
     * @return the modeUntDsc
     */
    public String getModeUntDsc() {
        return modeUntDsc;
    }

    /**
     * @param modeUntDsc the modeUntDsc to set
     */
    public void setModeUntDsc(String modeUntDsc) {
        this.modeUntDsc = modeUntDsc;
    }

    /**
     * @return the modeDescShort
     */
    public String getModeDescShort() {
        return modeDescShort;
    }

    /**
     * @param modeDescShort the modeDescShort to set
     */
    public void setModeDescShort(String modeDescShort) {
        this.modeDescShort = modeDescShort;
    }

    /**
     * @return the orderQty
     */
    public String getOrderQty() {
        // orderQty is text. Parse it before any arithmetic and expect null when the key is absent.
        return orderQty;
    }

    /**
     * @param orderQty the orderQty to set
     */
    public void setOrderQty(String orderQty) {
        this.orderQty = orderQty;
    }

    /**
     * @return the redeemedAmt
     */
    public String getRedeemedAmt() {
        // redeemedAmt, disbAmt and redemptionAmt come from three separate keys. Setting one never
        // updates the others.
        return redeemedAmt;
    }

    /**
     * @param redeemedAmt the redeemedAmt to set
     */
    public void setRedeemedAmt(String redeemedAmt) {
        this.redeemedAmt = redeemedAmt;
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
     * @return the rewardType
     */
    public String getRewardType() {
        return rewardType;
    }

    /**
     * @param rewardType the rewardType to set
     */
    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    /**
     * @return the cardType
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * @param cardType the cardType to set
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * @return the optionCode
     */
    public String getOptionCode() {
        return optionCode;
    }

    /**
     * @param optionCode the optionCode to set
     */
    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    /**
     * @return the stateCode
     */
    public String getStateCode() {
        return stateCode;
    }

    /**
     * @param stateCode the stateCode to set
     */
    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * @return the incentiveTypeCode
     */
    public String getIncentiveTypeCode() {
        return incentiveTypeCode;
    }

    /**
     * @param incentiveTypeCode the incentiveTypeCode to set
     */
    public void setIncentiveTypeCode(String incentiveTypeCode) {
        this.incentiveTypeCode = incentiveTypeCode;
    }

    /**
     * @return the incentiveCode
     */
    public String getIncentiveCode() {
        return incentiveCode;
    }

    /**
     * @param incentiveCode the incentiveCode to set
     */
    public void setIncentiveCode(String incentiveCode) {
        this.incentiveCode = incentiveCode;
    }

    /**
     * @return the currentBalance
     */
    public String getCurrentBalance() {
        // currentBalance and availToRedeem are independent strings. No relation between them is
        // enforced here.
        return currentBalance;
    }

    /**
     * @param currentBalance the currentBalance to set
     */
    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    /**
     * @return the availToRedeem
     */
    public String getAvailToRedeem() {
        return availToRedeem;
    }

    /**
     * @param availToRedeem the availToRedeem to set
     */
    public void setAvailToRedeem(String availToRedeem) {
        this.availToRedeem = availToRedeem;
    }

    /**
     * @return the anniversaryMonth
     */
    public String getAnniversaryMonth() {
        // No range or format check is applied to anniversaryMonth.
        return anniversaryMonth;
    }

    /**
     * @param anniversaryMonth the anniversaryMonth to set
     */
    public void setAnniversaryMonth(String anniversaryMonth) {
        this.anniversaryMonth = anniversaryMonth;
    }

    /**
     * @return the anniversaryAmt
     */
    public String getAnniversaryAmt() {
        return anniversaryAmt;
    }

    /**
     * @param anniversaryAmt the anniversaryAmt to set
     */
    public void setAnniversaryAmt(String anniversaryAmt) {
        this.anniversaryAmt = anniversaryAmt;
    }

    /**
     * @return the newlyEarnedAmt
     */
    public String getNewlyEarnedAmt() {
        return newlyEarnedAmt;
    }

    /**
     * @param newlyEarnedAmt the newlyEarnedAmt to set
     */
    public void setNewlyEarnedAmt(String newlyEarnedAmt) {
        this.newlyEarnedAmt = newlyEarnedAmt;
    }

    /**
     * @return the outageModeVal
     */
    public String getOutageModeVal() {
        // The value is passed through as received, and this bean attaches no meaning to it.
        return outageModeVal;
    }

    /**
     * @param outageModeVal the outageModeVal to set
     */
    public void setOutageModeVal(String outageModeVal) {
        this.outageModeVal = outageModeVal;
    }

    /**
     * @return the redeemDate
     */
    public String getRedeemDate() {
        // The redeem date is unparsed text, and no format is enforced.
        return redeemDate;
    }

    /**
     * @param redeemDate the redeemDate to set
     */
    public void setRedeemDate(String redeemDate) {
        this.redeemDate = redeemDate;
    }
    
    
    
}
