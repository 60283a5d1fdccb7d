/*
 * Holds account balances, payment amounts and dates, auto-pay settings, messages and status flags,
 * together with a list of BankInfo entries, all filled by Gson from JSON. Each field maps to the
 * JSON key in its @SerializedName. Amounts and dates are kept as the raw strings received, and
 * booleans stay false when their key is absent. No method computes anything: getters hand back
 * stored values and setters overwrite them, with one list field reachable under two getter names.
 */
package com.talrolio.mobile.card.payment.makepayment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable together with the BankInfo list it holds. serialVersionUID must stay fixed so
 * earlier serialized copies still read back.
 */
public class EditPayment implements Serializable{

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 4988920375373364116L;

    /**
     * These five values have getters only, so once Gson fills them they cannot be changed through
     * this class.
     */
    @SerializedName("editPaymentAmount")
    private String editPaymentAmount;

    @SerializedName("editPaymentDate")
    private String editPaymentDate;

    @SerializedName("editBankName")
    private String editBankName;

    @SerializedName("confirmationNumber")
    private String confirmationNumber;

    @SerializedName("emailAddress")
    private String emailAddress;

    /**
     * Bank accounts bound to the editBankInfo key. The same list is reached through both
     * getEditBankInfo and getBankInfo, and setBankInfo replaces it.
     */
    @SerializedName("editBankInfo")
    private ArrayList<BankInfo> editBankInfo;

    /**
     * Amounts and balances from here on are strings as received. No arithmetic or formatting
     * happens in this class, so callers must parse them themselves.
     */
    @SerializedName("daysDelinquent")
    private String daysDelinquent;

    @SerializedName("overLimitAmount")
    private String overLimitAmount;

    @SerializedName("minimumPayment")
    private String minimumPayment;

    @SerializedName("lastStatementBalance")
    private String lastStatementBalance;

    @SerializedName("currentBalance")
    private String currentBalance;

    @SerializedName("currentDate")
    private String currentDate;

    /**
     * Booleans absent from the JSON stay false, the Java default, because Gson writes only the
     * fields whose keys appear.
     */
    @SerializedName("isCutOffAvailable")
    private boolean isCutOffAvailable;

    @SerializedName("rewardsBal")
    private String rewardsBal;

    @SerializedName("hasDpPendingPayment")
    private boolean hasDpPendingPayment;

    @SerializedName("haveSchedulePayments")
    private boolean haveSchedulePayments;

    @SerializedName("paymentDueDate")
    private String paymentDueDate;

    @SerializedName("isAccountOverDue")
    private boolean isAccountOverDue;

    @SerializedName("hasPostedPayments")
    private boolean hasPostedPayments;

    @SerializedName("hasPendingPayments")
    private boolean hasPendingPayments;

    @SerializedName("isRevolver")
    private boolean isRevolver;

    @SerializedName("outstandingCurrBal")
    private String outstandingCurrBal;

    @SerializedName("outstandingStmtBal")
    private String outstandingStmtBal;

    @SerializedName("payOffBal")
    private String payOffBal;

    @SerializedName("pendingPayAmt")
    private String pendingPayAmt;

    @SerializedName("postedPayAmt")
    private String postedPayAmt;

    @SerializedName("interestAccrued")
    private String interestAccrued;

    @SerializedName("autoFixedAmt")
    private String autoFixedAmt;

    @SerializedName("autoPymtDate")
    private String autoPymtDate;

    /**
     * autoPayOption is kept as a raw string, so its values are whatever the JSON sends; nothing
     * here checks them.
     */
    @SerializedName("autoPayOption")
    private String autoPayOption;

    /**
     * Message strings pass through unchanged, and a missing key leaves them null.
     */
    @SerializedName("warningMessage")
    private String warningMessage;

    @SerializedName("informationMessage")
    private String informationMessage;

    @SerializedName("isOneTimePendingPay")
    private boolean isOneTimePendingPay;

    @SerializedName("timeMessage")
    private String timeMessage;

    /**
     * Dates and times such as lastStmtDate and cutoffTime are kept as unparsed text.
     */
    @SerializedName("lastStmtDate")
    private String lastStmtDate;

    /**
     * cutoffTime and the two flags after it have getters but no setters, so they hold exactly what
     * the JSON supplied.
     */
    @SerializedName("cutoffTime")
    private String cutoffTime;

    @SerializedName("isCycleDay")
    private boolean isCycleDay;

    @SerializedName("isDiscoverIt")
    private boolean isDiscoverIt;

    @SerializedName("payOffPostDate")
    private String payOffPostDate;

    @SerializedName("payOffCutoffTime")
    private String payOffCutoffTime;

    public String getEditPaymentAmount() {
        return editPaymentAmount;
    }

    public String getEditPaymentDate() {
        return editPaymentDate;
    }

    public String getEditBankName() {
        return editBankName;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries changes this
     * object. getBankInfo returns the same reference.
     */
    public ArrayList<BankInfo> getEditBankInfo() {
        return editBankInfo;
    }

    public String getDaysDelinquent() {
        return daysDelinquent;
    }

    public void setDaysDelinquent(String daysDelinquent) {
        this.daysDelinquent = daysDelinquent;
    }

    public String getOverLimitAmount() {
        return overLimitAmount;
    }

    public void setOverLimitAmount(String overLimitAmount) {
        this.overLimitAmount = overLimitAmount;
    }

    public String getMinimumPayment() {
        return minimumPayment;
    }

    public void setMinimumPayment(String minimumPayment) {
        this.minimumPayment = minimumPayment;
    }

    public String getLastStatementBalance() {
        return lastStatementBalance;
    }

    public void setLastStatementBalance(String lastStatementBalance) {
        this.lastStatementBalance = lastStatementBalance;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public boolean isCutOffAvailable() {
        return isCutOffAvailable;
    }

    /**
     * Setters for boolean fields drop the is prefix: setCutOffAvailable writes isCutOffAvailable,
     * and setRevolver, setAccountOverDue and setOneTimePendingPay follow the same pattern.
     */
    public void setCutOffAvailable(boolean isCutOffAvailable) {
        this.isCutOffAvailable = isCutOffAvailable;
    }

    /**
     * Getters for has- and have- flags add an is prefix; for example, isHasDpPendingPayment
     * returns hasDpPendingPayment.
     */
    public boolean isHasDpPendingPayment() {
        return hasDpPendingPayment;
    }

    public void setHasDpPendingPayment(boolean hasDpPendingPayment) {
        this.hasDpPendingPayment = hasDpPendingPayment;
    }

    public boolean isHaveSchedulePayments() {
        return haveSchedulePayments;
    }

    public void setHaveSchedulePayments(boolean haveSchedulePayments) {
        this.haveSchedulePayments = haveSchedulePayments;
    }

    public String getPaymentDueDate() {
        return paymentDueDate;
    }

    public void setPaymentDueDate(String paymentDueDate) {
        this.paymentDueDate = paymentDueDate;
    }

    public boolean isAccountOverDue() {
        return isAccountOverDue;
    }

    public void setAccountOverDue(boolean isAccountOverDue) {
        this.isAccountOverDue = isAccountOverDue;
    }

    public boolean isHasPostedPayments() {
        return hasPostedPayments;
    }

    public void setHasPostedPayments(boolean hasPostedPayments) {
        this.hasPostedPayments = hasPostedPayments;
    }

    public boolean isHasPendingPayments() {
        return hasPendingPayments;
    }

    public void setHasPendingPayments(boolean hasPendingPayments) {
        this.hasPendingPayments = hasPendingPayments;
    }

    public boolean isRevolver() {
        return isRevolver;
    }

    public void setRevolver(boolean isRevolver) {
        this.isRevolver = isRevolver;
    }

    public String getOutstandingCurrBal() {
        return outstandingCurrBal;
    }

    public void setOutstandingCurrBal(String outstandingCurrBal) {
        this.outstandingCurrBal = outstandingCurrBal;
    }

    public String getOutstandingStmtBal() {
        return outstandingStmtBal;
    }

    public void setOutstandingStmtBal(String outstandingStmtBal) {
        this.outstandingStmtBal = outstandingStmtBal;
    }

    public String getPayOffBal() {
        return payOffBal;
    }

    public void setPayOffBal(String payOffBal) {
        this.payOffBal = payOffBal;
    }

    public String getPendingPayAmt() {
        return pendingPayAmt;
    }

    public void setPendingPayAmt(String pendingPayAmt) {
        this.pendingPayAmt = pendingPayAmt;
    }

    public String getPostedPayAmt() {
        return postedPayAmt;
    }

    public void setPostedPayAmt(String postedPayAmt) {
        this.postedPayAmt = postedPayAmt;
    }

    public String getInterestAccrued() {
        return interestAccrued;
    }

    public void setInterestAccrued(String interestAccrued) {
        this.interestAccrued = interestAccrued;
    }

    public String getAutoFixedAmt() {
        return autoFixedAmt;
    }

    public void setAutoFixedAmt(String autoFixedAmt) {
        this.autoFixedAmt = autoFixedAmt;
    }

    public String getAutoPymtDate() {
        return autoPymtDate;
    }

    public void setAutoPymtDate(String autoPymtDate) {
        this.autoPymtDate = autoPymtDate;
    }

    public String getAutoPayOption() {
        return autoPayOption;
    }

    public void setAutoPayOption(String autoPayOption) {
        this.autoPayOption = autoPayOption;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }

    public String getInformationMessage() {
        return informationMessage;
    }

    public void setInformationMessage(String informationMessage) {
        this.informationMessage = informationMessage;
    }

    public boolean isOneTimePendingPay() {
        return isOneTimePendingPay;
    }

    public void setOneTimePendingPay(boolean isOneTimePendingPay) {
        this.isOneTimePendingPay = isOneTimePendingPay;
    }

    public String getTimeMessage() {
        return timeMessage;
    }

    public void setTimeMessage(String timeMessage) {
        this.timeMessage = timeMessage;
    }

    public String getRewardsBal() {
        return rewardsBal;
    }

    public void setRewardsBal(String rewardsBal) {
        this.rewardsBal = rewardsBal;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getLastStmtDate() {
        return lastStmtDate;
    }

    public void setLastStmtDate(String lastStmtDate) {
        this.lastStmtDate = lastStmtDate;
    }

    /**
     * Same list as getEditBankInfo; both names read the one field bound to editBankInfo.
     */
    public ArrayList<BankInfo> getBankInfo() {
        return editBankInfo;
    }

    /**
     * Stores the caller's own reference, not a copy, so later changes to that list show through
     * both getters. Passing null makes both getters return null.
     */
    public void setBankInfo(ArrayList<BankInfo> editBankInfo) {
        this.editBankInfo = editBankInfo;
    }

    /**
     * Returns the raw text read from the cutoffTime key, with no parsing into a time.
     */
    public String getCutoffTime() {
        return cutoffTime;
    }

    public boolean isCycleDay() {
        return isCycleDay;
    }

    public boolean isDiscoverIt() {
        return isDiscoverIt;
    }

    /**
     * payOffPostDate and payOffCutoffTime are settable and, like the other dates, stay as strings.
     */
    public String getPayOffPostDate() {
        return payOffPostDate;
    }

    public void setPayOffPostDate(String payOffPostDate) {
        this.payOffPostDate = payOffPostDate;
    }

    public String getPayOffCutoffTime() {
        return payOffCutoffTime;
    }

    public void setPayOffCutoffTime(String payOffCutoffTime) {
        this.payOffCutoffTime = payOffCutoffTime;
    }

}
