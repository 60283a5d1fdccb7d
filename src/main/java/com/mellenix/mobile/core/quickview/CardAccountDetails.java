/*
 * Receives one card account's values from JSON through Gson, with each field bound to the key
 * named in its annotation, and exposes them through getters only, with no setters. Amounts, dates
 * and codes stay strings as sent; only the two outage flags and the utilization percentage are
 * primitives.
 */
package com.mellenix.mobile.core.quickview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardAccountDetails implements Serializable {

    @SerializedName("availableCredit")
    public String availableCredit;

    @SerializedName("currentBalance")
    public String currentBalance;

    @SerializedName("minimumPaymentDue")
    public String minimumPaymentDue;

    @SerializedName("incentiveCode")
    public String incentiveCode;

    @SerializedName("acctKey")
    public String acctKey;

    @SerializedName("lastFourAcctNbr")
    public String lastFourAcctNbr;

    @SerializedName("incentiveTypeCode")
    public String incentiveTypeCode;

    @SerializedName("externalStatus")
    public String externalStatus;

    /**
     * A primitive boolean, so a response without this key leaves false; the same holds for
     * rewardsOutage.
     */
    @SerializedName("acLiteOutageMode")
    public boolean acLiteOutageMode;

    @SerializedName("paymentDueDate")
    public String paymentDueDate;

    @SerializedName("nextScheduledPaymentDueDate")
    public String nextScheduledPaymentDueDate;

    @SerializedName("nextScheduledPaymentDue")
    public String nextScheduledPaymentDue;

    @SerializedName("cardmemberFirstName")
    public String cardMemberFirstName;

    @SerializedName("earnRewardAmount")
    public String earnRewardAmount;

    @SerializedName("rewardsOutage")
    public boolean rewardsOutage;

    /**
     * Primitive double: an absent key leaves 0.0, so a value that was not sent reads the same as a
     * real zero, unlike the nullable Double in BankCardAccountFastCheck.
     */
    @SerializedName("creditLimitUtilizationPct")
    public double creditLimitUtilizationPct;

    @SerializedName("cardImage")
    public String cardImage;

    @SerializedName("cardTypeName")
    public String cardTypeName;


    public String getAvailableCredit() {
        return availableCredit;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public String getMinimumPaymentDue() {
        return minimumPaymentDue;
    }

    public String getIncentiveCode() {
        return incentiveCode;
    }

    /**
     * acctKey and cardTypeName appear only here; BankCardAccountFastCheck has no fields for them.
     */
    public String getAcctKey() {
        return acctKey;
    }

    public String getLastFourAcctNbr() {
        return lastFourAcctNbr;
    }

    public String getIncentiveTypeCode() {
        return incentiveTypeCode;
    }

    /**
     * Returns the externalStatus string as received, or null when the key was absent.
     */
    public String isExternalStatus() {
        return externalStatus;
    }

    public boolean isAcLiteOutageMode() {
        return acLiteOutageMode;
    }

    public String getPaymentDueDate() {
        return paymentDueDate;
    }

    public String getNextScheduledPaymentDueDate() {
        return nextScheduledPaymentDueDate;
    }

    public String getNextScheduledPaymentDue() {
        return nextScheduledPaymentDue;
    }

    /**
     * Bound to the cardmemberFirstName key, the same key BankDetails uses for its first name.
     */
    public String getCardMemberFirstName() {
        return cardMemberFirstName;
    }

    public String getEarnRewardAmount() {
        return earnRewardAmount;
    }

    public boolean isRewardsOutage() {
        return rewardsOutage;
    }

    public double getCreditLimitUtilizationPct() {
        return creditLimitUtilizationPct;
    }

    public String getCardImage() {
        return cardImage;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }


}
