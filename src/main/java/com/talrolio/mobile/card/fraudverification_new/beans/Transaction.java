/*
 * One fraud activity entry parsed by Gson from the annotated keys, with date, description, status
 * and amount all kept as strings. The list adapter shows its description, status and amount. It is
 * also the reply type of the no-fraud confirmation call.
 */
package com.talrolio.mobile.card.fraudverification_new.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Transaction implements Serializable {


    @SerializedName("transactionDate")
    private String mTransactionDate;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("status")
    private String mStatus;
    /**
     * Kept as text. The adapter parses it with Double.parseDouble, so it must hold a plain decimal
     * number such as 12.50.
     */
    @SerializedName("transactionAmount")
    private String mTransactionAmount;

    public String getTransactionDate() {
        return mTransactionDate;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getTransactionAmount() {
        return mTransactionAmount;
    }

    public void setmTransactionDate(String mTransactionDate) {
        this.mTransactionDate = mTransactionDate;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setmTransactionAmount(String mTransactionAmount) {
        this.mTransactionAmount = mTransactionAmount;
    }
}
