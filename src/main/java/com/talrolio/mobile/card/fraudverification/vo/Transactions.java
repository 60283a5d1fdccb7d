/*
 * Holds a fraud-verification response in serializable form: a phone number, an SSO flag, case and
 * external statuses, and the Transaction entries under the fraudActivities key. The four-argument
 * constructor sets every field except the phone number, which has no setter either, so it is only
 * filled when the object is read from JSON.
 */
package com.talrolio.mobile.card.fraudverification.vo;

import com.google.gson.annotations.SerializedName;
import com.talrolio.mobile.card.fraudverification_new.beans.Transaction;

import java.io.Serializable;
import java.util.List;

/**
 *
 * This is a Bean class for Transactions
 *
 */
public class Transactions implements Serializable {

   
	private static final long serialVersionUID = 1L;
	@SerializedName("phoneNumber")
    	private String phoneNumber;
    	@SerializedName("isSSOUser")
	private boolean isSSOUser;
    	private String caseStatus;
    	private String externalStatus;
    	@SerializedName("fraudActivities")
    	private List<Transaction> fraudActivities;
    
    public Transactions() { }
    
    public Transactions(boolean isSSOUser, String caseStatus, String externalStatus,
            List<Transaction> fraudActivities) {
    	this();
        this.isSSOUser = isSSOUser;
        this.caseStatus = caseStatus;
        this.externalStatus = externalStatus;
        this.fraudActivities = fraudActivities;
    }
    public boolean isSSOUser() {
        return isSSOUser;
    }
    public String getCaseStatus() {
        return caseStatus;
    }
    public String getExternalStatus() {
        return externalStatus;
    }
    /**
     * Returns the stored fraudActivities reference itself, so a caller that edits the list edits
     * this object's list.
     */
    public List<Transaction> getTxnList() {
        return fraudActivities;
    }
    public String getPhoneNumber() {
    		return phoneNumber;
    }

}
