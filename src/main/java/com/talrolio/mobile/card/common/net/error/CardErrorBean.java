package com.talrolio.mobile.card.common.net.error;

import java.io.Serializable;

/**
 * An error of a card service call as the card screens show it: the title and message to show,
 * the error code (the HTTP status followed by the service's own status, such as "4011102"), whether
 * the "need help" footer shows ("101" shows it), and what the sign-in errors tell about the user
 * (single sign-on, linkable user id, SSN match, temporary password, lock).
 */
public class CardErrorBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String errorTitle;

	private String errorMessage;

	private String errorCode;

	/** true for an error of the app itself rather than of the service */
	private boolean isAppError;

	private String needHelpFooter;

	private boolean isSSOUser;

	private boolean isSSODelinkable;

	private boolean isSSNMatched;

	private String status;

	private String phoneNumber;

	private String acctLast4;

	private String email;

	private String userid;

	private String cardTypeIndicator;

	private String bankSummaryStatus;

	private boolean successfulTempPass;

	private boolean tempLocked;

	/** An error of the app: the message only. */
	public CardErrorBean(final String errorMessage, final boolean isAppError) {
		this.errorMessage = errorMessage;
		this.isAppError = isAppError;
	}

	public CardErrorBean(final String errorTitle, final String errorMessage, final String errorCode,
			final boolean isAppError, final String needHelpFooter) {
		this.errorTitle = errorTitle;
		this.errorMessage = errorMessage;
		this.errorCode = errorCode;
		this.isAppError = isAppError;
		this.needHelpFooter = needHelpFooter;
	}

	public CardErrorBean(final String errorTitle, final String errorMessage, final String errorCode,
			final boolean isAppError, final String needHelpFooter, final boolean isSSOUser, final String status,
			final String phoneNumber, final String acctLast4, final String email) {
		this(errorTitle, errorMessage, errorCode, isAppError, needHelpFooter);
		this.isSSOUser = isSSOUser;
		this.status = status;
		this.phoneNumber = phoneNumber;
		this.acctLast4 = acctLast4;
		this.email = email;
	}

	/** A sign-in error with what the service tells about the user. */
	public CardErrorBean(final boolean isSSODelinkable, final boolean isSSOUser, final boolean isSSNMatched,
			final String errorCode, final String errorTitle, final String errorMessage, final String needHelpFooter,
			final String status, final String phoneNumber, final String acctLast4, final String email,
			final String userid, final String cardTypeIndicator, final String bankSummaryStatus) {
		this(errorTitle, errorMessage, errorCode, false, needHelpFooter, isSSOUser, status, phoneNumber, acctLast4,
				email);
		this.isSSODelinkable = isSSODelinkable;
		this.isSSNMatched = isSSNMatched;
		this.userid = userid;
		this.cardTypeIndicator = cardTypeIndicator;
		this.bankSummaryStatus = bankSummaryStatus;
	}

	public String getErrorTitle() {
		return errorTitle;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public boolean isAppError() {
		return isAppError;
	}

	public String getNeedHelpFooter() {
		return needHelpFooter;
	}

	public void setFooterStatus(final String needHelpFooter) {
		this.needHelpFooter = needHelpFooter;
	}

	public boolean getIsSSOUser() {
		return isSSOUser;
	}

	public boolean getIsSSODelinkable() {
		return isSSODelinkable;
	}

	public boolean getIsSSNMatched() {
		return isSSNMatched;
	}

	public String getStatus() {
		return status;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getAcctLast4() {
		return acctLast4;
	}

	public String getEmail() {
		return email;
	}

	public String getUserid() {
		return userid;
	}

	public String getCardTypeIndicator() {
		return cardTypeIndicator;
	}

	public String getBankSummaryStatus() {
		return bankSummaryStatus;
	}

	public boolean isSuccessfulTempPass() {
		return successfulTempPass;
	}

	public void setSuccessfulTempPass(final boolean successfulTempPass) {
		this.successfulTempPass = successfulTempPass;
	}

	public boolean isTempLocked() {
		return tempLocked;
	}

	public void setTempLocked(final boolean tempLocked) {
		this.tempLocked = tempLocked;
	}

	@Override
	public String toString() {
		return errorCode + ": " + errorTitle + " - " + errorMessage;
	}
}
