/*
 * Holds one card account's values together with a BankDetails. Its card fields parallel those of
 * CardAccountDetails but add a timestamp, the bankDetails link and the isCard flag. It keeps
 * creditLimitUtilizationPct as a nullable Double, so an unset figure stays distinct from zero. The
 * constructor sets only the flag and the bank details; every other value starts null or false
 * until its setter runs. Amounts and dates are strings, passed through unchanged.
 */
package com.mellenix.mobile.core.quickview;

import java.io.Serializable;

public class BankCardAccountFastCheck implements Serializable {

    public BankDetails bankDetails;
    /**
     * These explicit nulls equal the default for reference fields; isCard, rewardsOutage and
     * acLiteOutageMode start false.
     */
    public String availableCredit = null;
    public String currentBalance = null;
    public String earnRewardAmount = null;
    public String minimumPaymentDue = null;
    public String paymentDueDate = null;
    public String nextScheduledPaymentDue = null;
    public String nextScheduledPaymentDueDate = null;
    public String lastFourAcctNbr = null;
    public String cardmemberFirstName;
    public boolean isCard;
    public boolean rewardsOutage;
    public boolean acLiteOutageMode;
    public String timeStamp;

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String cardImage;

    public String incentiveCode;
    public String incentiveTypeCode = null;
    /**
     * externalStatus has no getter or setter in this class, so it is read and written only as a
     * public field.
     */
    public String externalStatus;

    /**
     * Null means no utilization was set; getter and setter pass the boxed value through, so
     * callers that unbox it must check for null first.
     */
    public Double creditLimitUtilizationPct;

    /**
     * Both arguments are stored as given, with no null check; all card values are filled in later
     * through setters.
     */
    public BankCardAccountFastCheck(boolean isBankCard, BankDetails bankDetails) {
        this.isCard = isBankCard;
        this.bankDetails = bankDetails;
    }

    public String getAvailableCredit() {
        return availableCredit;
    }



    public BankDetails getBankDetails() {
        return bankDetails;
    }


    public String getCurrentBalance() {
        return currentBalance;
    }


    /**
     * Reads the same field as getCardmemberFirstName below; the two spellings are interchangeable.
     */
    public String getCardMemberFirstName() {
        return cardmemberFirstName;
    }

    public String getEarnRewardAmount() {
        return earnRewardAmount;
    }

    public String getMinimumPaymentDue() {
        return minimumPaymentDue;
    }

    public String getPaymentDueDate() {
        return paymentDueDate;
    }

    public String getNextScheduledPaymentDue() {
        return nextScheduledPaymentDue;
    }

    public String getNextScheduledPaymentDueDate() {
        return nextScheduledPaymentDueDate;
    }

    public String getLastFourAcctNbr() {
        return lastFourAcctNbr;
    }


    public String getIncentiveCode() {
        return incentiveCode;
    }

    public String getIncentiveTypeCode() {
        return incentiveTypeCode;
    }

    public Double getCreditLimitUtilizationPct() {
        return creditLimitUtilizationPct;
    }

    /**
     * Reports the constructor's isBankCard argument unless setCard has since replaced it.
     */
    public boolean isCard() {
        return isCard;
    }

    public boolean isRewardsOutage() {
        return rewardsOutage;
    }

    public boolean isAcLiteOutageMode() {
        return acLiteOutageMode;
    }

    public String getCardmemberFirstName() {
        return cardmemberFirstName;
    }


    public void setAvailableCredit(String availableCredit) {
        this.availableCredit = availableCredit;
    }

    public void setBankDetails(BankDetails bankDetails) {
        this.bankDetails = bankDetails;
    }

    public void setCard(boolean card) {
        isCard = card;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setEarnRewardAmount(String earnRewardAmount) {
        this.earnRewardAmount = earnRewardAmount;
    }

    public void setIncentiveCode(String incentiveCode) {
        this.incentiveCode = incentiveCode;
    }

    public void setIncentiveTypeCode(String incentiveTypeCode) {
        this.incentiveTypeCode = incentiveTypeCode;
    }

    public void setMinimumPaymentDue(String minimumPaymentDue) {
        this.minimumPaymentDue = minimumPaymentDue;
    }

    public void setNextScheduledPaymentDue(String nextScheduledPaymentDue) {
        this.nextScheduledPaymentDue = nextScheduledPaymentDue;
    }

    public void setNextScheduledPaymentDueDate(String nextScheduledPaymentDueDate) {
        this.nextScheduledPaymentDueDate = nextScheduledPaymentDueDate;
    }

    public void setPaymentDueDate(String paymentDueDate) {
        this.paymentDueDate = paymentDueDate;
    }

    public void setLastFourAcctNbr(String lastFourAcctNbr) {
        this.lastFourAcctNbr = lastFourAcctNbr;
    }

    /**
     * Writes the same field as setCardmemberFirstName; whichever runs last wins.
     */
    public void setCardMemberFirstName(String cardmemberFirstName) {
        this.cardmemberFirstName = cardmemberFirstName;
    }

    public void setCardmemberFirstName(String cardmemberFirstName) {
        this.cardmemberFirstName = cardmemberFirstName;
    }

    public void setCreditLimitUtilizationPct(Double creditLimitUtilizationPct) {
        this.creditLimitUtilizationPct = creditLimitUtilizationPct;
    }

    public void setRewardsOutage(boolean rewardsOutage) {
        this.rewardsOutage = rewardsOutage;
    }

    public void setAcLiteOutageMode(boolean acLiteOutageMode) {
        this.acLiteOutageMode = acLiteOutageMode;
    }

    /**
     * Kept as an opaque string; no parsing or format check happens here.
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
