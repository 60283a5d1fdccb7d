package com.talrolio.mobile.bank.ui.widgets;

import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.SpinnerData;

/**
 * Special object to allow spinner popups to be associated with a particular
 * account number.
 * 
 */
public class AccountSpinnerData extends SpinnerData {

    String accountNumber;
    /**
     * Null unless the five-argument constructor was used.
     */
    Account account;

    /**
     * Constructor, passes the image, text and subtext through to the spinner
     * data and stores the account number associated with the popup item.
     * 
     * @param imageId
     *            - Image of the popup item
     * @param text
     *            - Main text to display
     * @param subtext
     *            - Subtext to display
     * @param accountNumber
     *            - account number associated with popup item
     */
    public AccountSpinnerData(String imageId, String text, String subtext, String accountNumber) {
	super(imageId, text, subtext);
	this.accountNumber = accountNumber;
    }

    /**
     * Constructor, passes the image, text and subtext through to the spinner
     * data and stores the account number and account associated with the
     * popup item.
     * 
     * @param imageId
     *            - Image of the popup item
     * @param text
     *            - Main text to display
     * @param subtext
     *            - Subtext to display
     * @param accountNumber
     *            - account number associated with popup item
     * @param account
     *            - account associated with popup item
     */
    public AccountSpinnerData(String imageId, String text, String subtext, String accountNumber, Account account) {
	super(imageId, text, subtext);
	this.accountNumber = accountNumber;
	this.account = account;
    }

    /**
     * No image: uses the two-argument SpinnerData constructor.
     */
    public AccountSpinnerData(String text, String subtext, String accountNumber) {
	super(text, subtext);
	this.accountNumber = accountNumber;
    }

    public String getAccountNumber() {
	return accountNumber;
    }

    public Account getAccount() {
	return account;
    }

}
