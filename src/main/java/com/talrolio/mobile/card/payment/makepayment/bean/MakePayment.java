/*
 * Holds one make-payment account snapshot as Gson maps it from a JSON response, with every amount,
 * date and time kept as the server's text and every flag as a primitive boolean. Each field is
 * reached through a plain getter and setter pair that stores or returns the value with no checks
 * or conversion. getClone builds a second instance by passing each of the forty fields through
 * those setters. Afterwards the copy and the original can be changed separately, except for the
 * bankInfo list, which both hold by reference. Instances are Serializable, so they can travel in
 * Java serialized form as well as be built from JSON.
 */
package com.talrolio.mobile.card.payment.makepayment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * MakePayment Bean
 */
public class MakePayment implements Serializable {

    /**
     * Fixed version tag for Java serialization. Keeping it unchanged when fields are added or
     * removed lets streams written before the change still be read, while changing it makes such
     * reads fail with InvalidClassException.
     */
    private static final long serialVersionUID = 419682319585845456L;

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

    /**
     * Primitive flags like this one read false when their key is missing from the JSON, because
     * Gson leaves the field at its Java default. A missing flag therefore cannot be told apart
     * from an explicit false.
     */
    @SerializedName("isCutOffAvailable")
    private boolean isCutOffAvailable;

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

    @SerializedName("hasPendingCBBPayments")
    private boolean hasPendingCBBPayments;

    @SerializedName("isRevolver")
    private boolean isRevolver;

    /**
     * Balance and amount fields such as this hold the server's text unchanged. With no numeric
     * type here, an absent key yields null rather than zero, so callers must check for null before
     * parsing.
     */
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

    @SerializedName("autoPayOption")
    private String autoPayOption;

    @SerializedName("warningMessage")
    private String warningMessage;

    @SerializedName("informationMessage")
    private String informationMessage;

    @SerializedName("isOneTimePendingPay")
    private boolean isOneTimePendingPay;

    @SerializedName("timeMessage")
    private String timeMessage;

    @SerializedName("rewardsBal")
    private String rewardsBal;

    @SerializedName("lastStmtDate")
    private String lastStmtDate;

    @SerializedName("currentDate")
    private String currentDate;

    /**
     * Holds the BankInfo entries in the order of the JSON array. It is null when the key is absent
     * and an empty list when the array is empty.
     */
    @SerializedName("bankInfo")
    private ArrayList<BankInfo> bankInfo;

    /**
     * cutoffTime, payOffCutoffTime and all the date fields are plain strings that this class never
     * parses, so their format is whatever the response supplies.
     */
    @SerializedName("cutoffTime")
    private String cutoffTime;

    @SerializedName("isCycleDay")
    private boolean isCycleDay;

    @SerializedName("isDiscoverIt")
    private boolean isDiscoverIt;

    @SerializedName("isHaMode")
    private boolean isHaMode;

    @SerializedName("isCBBOutageMode")
    private boolean isCBBOutageMode;

    @SerializedName("isIncentiveTypeValidForCBB")
    private boolean isIncentiveTypeValidForCBB;

    @SerializedName("cbbPaymentPostDate")
    private String cbbPaymentPostDate;

    @SerializedName("payOffPostDate")
    private String payOffPostDate;

    @SerializedName("payOffCutoffTime")
    private String payOffCutoffTime;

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

    /**
     * Boolean accessors follow the JavaBean form. For fields named isX, the getter is isX() and
     * the setter is setX(), as in isCBBOutageMode and setCBBOutageMode. Fields named hasX or haveX
     * keep their prefix inside both names, as here.
     */
    public boolean isHasPendingCBBPayments() {
        return hasPendingCBBPayments;
    }

    public void setHasPendingCBBPayments(boolean hasPendingCBBPayments) {
        this.hasPendingCBBPayments = hasPendingCBBPayments;
    }

    public boolean isCBBOutageMode() {
        return isCBBOutageMode;
    }
    public void setCBBOutageMode(boolean isCBBOutageMode) {
        this.isCBBOutageMode = isCBBOutageMode;
    }

    public boolean isIncentiveTypeValidForCBB() {
        return isIncentiveTypeValidForCBB;
    }

    public void setIncentiveTypeValidForCBB(boolean isIncentiveTypeValidForCBB) {
        this.isIncentiveTypeValidForCBB = isIncentiveTypeValidForCBB;
    }

    public boolean isHaMode() {
        return isHaMode;
    }

    public void setHaMode(boolean isHaMode) {
        this.isHaMode = isHaMode;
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

    /**
     * The JSON key is isCutOffAvailable with a capital O. PendingPayment reads a separate key,
     * isCutoffAvailable, so the two flags are filled from different keys.
     */
    public boolean isCutOffAvailable() {
        return isCutOffAvailable;
    }

    public void setCutOffAvailable(boolean isCutOffAvailable) {
        this.isCutOffAvailable = isCutOffAvailable;
    }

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
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object and in any clone made by getClone.
     */
    public ArrayList<BankInfo> getBankInfo() {
        return bankInfo;
    }

    /**
     * Stores the given reference as it is, null included, so later changes to the caller's list
     * show up here.
     */
    public void setBankInfo(ArrayList<BankInfo> bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getCutoffTime() {
        return cutoffTime;
    }

    public void setCutoffTime(String cutoffTime) {
        this.cutoffTime = cutoffTime;
    }

    public boolean isCycleDay() {
        return isCycleDay;
    }

    public void setCycleDay(boolean isCycleDay) {
        this.isCycleDay = isCycleDay;
    }

    public boolean isDiscoverIt() {
        return isDiscoverIt;
    }

    public void setDiscoverIt(boolean isDiscoverIt) {
        this.isDiscoverIt = isDiscoverIt;
    }

    public String getCbbPaymentPostDate() {
        return cbbPaymentPostDate;
    }

    public void setCbbPaymentPostDate(String cbbPaymentPostDate) {
        this.cbbPaymentPostDate = cbbPaymentPostDate;
    }

    /**
     * Copies all forty fields into a new instance, one setter call per field. A field added to the
     * class but not to this method is left at null or false in the copy. Strings are immutable and
     * booleans are primitives, so those values cannot be changed through the other object;
     * bankInfo is the only shared mutable piece.
     */
    public MakePayment getClone() {

        // The implicit no-argument constructor leaves every field at null or false until the
        // setter calls below fill it.
        final MakePayment clonedPaymentObj = new MakePayment();
        // Each setter writes exactly one field, so the order of these calls has no effect on the
        // result.
        clonedPaymentObj.setHaMode(isHaMode);
        clonedPaymentObj.setDaysDelinquent(daysDelinquent);
        clonedPaymentObj.setOverLimitAmount(overLimitAmount);
        clonedPaymentObj.setMinimumPayment(minimumPayment);
        clonedPaymentObj.setLastStatementBalance(lastStatementBalance);
        clonedPaymentObj.setCurrentBalance(currentBalance);
        clonedPaymentObj.setCutOffAvailable(isCutOffAvailable);
        clonedPaymentObj.setHasDpPendingPayment(hasDpPendingPayment);
        clonedPaymentObj.setHaveSchedulePayments(haveSchedulePayments);
        clonedPaymentObj.setPaymentDueDate(paymentDueDate);
        clonedPaymentObj.setAccountOverDue(isAccountOverDue);
        clonedPaymentObj.setHasPostedPayments(hasPostedPayments);
        clonedPaymentObj.setHasPendingPayments(hasPendingPayments);
        clonedPaymentObj.setRevolver(isRevolver);
        clonedPaymentObj.setOutstandingCurrBal(outstandingCurrBal);
        clonedPaymentObj.setOutstandingStmtBal(outstandingStmtBal);
        clonedPaymentObj.setPayOffBal(payOffBal);
        clonedPaymentObj.setPendingPayAmt(pendingPayAmt);
        clonedPaymentObj.setPostedPayAmt(postedPayAmt);
        clonedPaymentObj.setInterestAccrued(interestAccrued);
        clonedPaymentObj.setAutoFixedAmt(autoFixedAmt);
        clonedPaymentObj.setAutoPymtDate(autoPymtDate);
        clonedPaymentObj.setAutoPayOption(autoPayOption);
        clonedPaymentObj.setWarningMessage(warningMessage);
        clonedPaymentObj.setInformationMessage(informationMessage);
        clonedPaymentObj.setOneTimePendingPay(isOneTimePendingPay);
        clonedPaymentObj.setTimeMessage(timeMessage);
        clonedPaymentObj.setRewardsBal(rewardsBal);
        clonedPaymentObj.setCurrentDate(currentDate);
        clonedPaymentObj.setLastStmtDate(lastStmtDate);
        // Passes the same ArrayList reference, and the BankInfo elements inside it are shared too.
        // Adding or removing entries through either object's getBankInfo changes what the other
        // sees.
        clonedPaymentObj.setBankInfo(bankInfo);
        clonedPaymentObj.setCutoffTime(cutoffTime);
        clonedPaymentObj.setCycleDay(isCycleDay);
        clonedPaymentObj.setDiscoverIt(isDiscoverIt);
        clonedPaymentObj.setCBBOutageMode(isCBBOutageMode);
        clonedPaymentObj.setIncentiveTypeValidForCBB(isIncentiveTypeValidForCBB);
        clonedPaymentObj.setHasPendingCBBPayments(hasPendingCBBPayments);
        clonedPaymentObj.setCbbPaymentPostDate(cbbPaymentPostDate);
        clonedPaymentObj.setPayOffPostDate(payOffPostDate);
        clonedPaymentObj.setPayOffCutoffTime(payOffCutoffTime);
        // Setters called on the returned object leave this one unchanged, since the two share
        // nothing mutable apart from the bankInfo list and its elements.
        return clonedPaymentObj;
    }


}
