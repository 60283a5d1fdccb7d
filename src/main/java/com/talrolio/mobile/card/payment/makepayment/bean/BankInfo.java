/*
 * Describes one bank account as Gson reads it from JSON: display names, masked, hashed and clear
 * routing and account numbers, two selection flags and a list of open dates. Gson fills each field
 * from the JSON key named in its @SerializedName. The getters and setters then read or overwrite
 * fields one at a time, and the class keeps no other state.
 */
package com.talrolio.mobile.card.payment.makepayment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so instances can be written with Java serialization, including inside the list
 * held by EditPayment. Changing serialVersionUID makes earlier serialized copies fail to read
 * back.
 */
public class BankInfo implements Serializable{

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 419682319585845456L;

    /**
     * These two flags and nickName have getters but no setters, so their values come from the JSON
     * or from a deserialized copy. An absent key leaves a flag false.
     */
    @SerializedName("isSelectedDateAvailable")
    private boolean isSelectedDateAvailable;

    @SerializedName("isSelectedBank")
    private boolean isSelectedBank;

    @SerializedName("nickName")
    private String nickName;

    @SerializedName("bankName")
    private String bankName;

    @SerializedName("bankShortName")
    private String bankShortName;

    @SerializedName("maskedBankAcctNbr")
    private String maskedBankAcctNbr;

    @SerializedName("maskedBankRoutingNbr")
    private String maskedBankRoutingNbr;

    @SerializedName("hashedBankAcctNbr")
    private String hashedBankAcctNbr;

    @SerializedName("hashedBankRoutingNbr")
    private String hashedBankRoutingNbr;

    @SerializedName("clearBankRoutingNbr")
    private String clearBankRoutingNbr;

    /**
     * Kept as strings exactly as received; nothing here parses them as dates.
     */
    @SerializedName("openDates")
    private ArrayList<String> openDates;

    public boolean isSelectedDateAvailable() {
        return isSelectedDateAvailable;
    }

    public boolean isSelectedBank() {
        return isSelectedBank;
    }

    public String getNickName() {
        return nickName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getMaskedBankAcctNbr() {
        return maskedBankAcctNbr;
    }

    public void setMaskedBankAcctNbr(String maskedBankAcctNbr) {
        this.maskedBankAcctNbr = maskedBankAcctNbr;
    }

    public String getMaskedBankRoutingNbr() {
        return maskedBankRoutingNbr;
    }

    public void setMaskedBankRoutingNbr(String maskedBankRoutingNbr) {
        this.maskedBankRoutingNbr = maskedBankRoutingNbr;
    }

    public String getHashedBankAcctNbr() {
        return hashedBankAcctNbr;
    }

    public void setHashedBankAcctNbr(String hashedBankAcctNbr) {
        this.hashedBankAcctNbr = hashedBankAcctNbr;
    }

    public String getHashedBankRoutingNbr() {
        return hashedBankRoutingNbr;
    }

    public void setHashedBankRoutingNbr(String hashedBankRoutingNbr) {
        this.hashedBankRoutingNbr = hashedBankRoutingNbr;
    }

    /**
     * Returns a shallow copy, so callers can add or remove entries without changing this object,
     * though the String elements are shared.
     */
    public ArrayList<String> getOpenDates() {
        return (ArrayList<String>) openDates.clone();
    }

    /**
     * Stores the given list itself rather than a copy, so later changes the caller makes to that
     * list show through getOpenDates.
     */
    public void setOpenDates(ArrayList<String> openDates) {
        this.openDates = openDates;
    }

    public String getClearBankRoutingNbr() {
        return clearBankRoutingNbr;
    }

    public void setClearBankRoutingNbr(String mClearBankRoutingNbr) {
        this.clearBankRoutingNbr = mClearBankRoutingNbr;
    }

}
