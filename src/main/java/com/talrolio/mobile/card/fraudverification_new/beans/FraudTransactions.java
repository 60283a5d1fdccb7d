/*
 * Gson-mapped body returned by the fetch and confirm-fraud calls in FraudServiceClass. The JSON
 * keys named in the annotations fill the m-prefixed fields, and the list under fraudActivities
 * holds the Transaction entries. Every field except the phone number has a setter, so the phone
 * number only comes from parsed JSON.
 */
package com.talrolio.mobile.card.fraudverification_new.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FraudTransactions implements Serializable {


    @SerializedName("phoneNumber")
    private String mPhoneNumber;
    @SerializedName("isSSOUser")
    private boolean mIsSSOUser;
    @SerializedName("caseStatus")
    private String mCaseStatus;
    @SerializedName("externalStatus")
    private String mExternalStatus;
    @SerializedName("fraudActivities")
    private List<Transaction> mFraudActivities;

    public boolean isSSOUser() {
        return mIsSSOUser;
    }

    public String getCaseStatus() {
        return mCaseStatus;
    }

    public String getExternalStatus() {
        return mExternalStatus;
    }

    /**
     * Null when the JSON has no fraudActivities key, because nothing initialises the field.
     */
    public List<Transaction> getFraudActivities() {
        return mFraudActivities;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setmIsSSOUser(boolean mIsSSOUser) {
        this.mIsSSOUser = mIsSSOUser;
    }

    public void setmCaseStatus(String mCaseStatus) {
        this.mCaseStatus = mCaseStatus;
    }

    public void setmExternalStatus(String mExternalStatus) {
        this.mExternalStatus = mExternalStatus;
    }

    public void setmFraudActivities(List<Transaction> mFraudActivities) {
        this.mFraudActivities = mFraudActivities;
    }
}
