package com.talrolio.mobile.card.balancetransfer.beans;

import java.io.Serializable;

/**
 * One balance transfer of the transfer history: its account and payee, its dates, amounts, status
 * and rates, the payee's address, and the temporary credit line that came with it.
 */
public class BtTransferHistoryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean bIC;
	private boolean bTCheck;
	private String accountNumber;
	private String vendorName;
	private String submittedDate;
	private String type;
	private String requestedAmount;
	private String transferAmount;
	private String status;
	private String annualRate;
	private String feePercentage;
	private String minimumFee;
	private String maximumFee;
	private String expirationDate;
	private String address1;
	private String address2;
	private String address3;
	private String tempCreditLimit;
	private String tempTotalLineExpDate;
	private String phoneNumber;

	public boolean isBIC() {
		return bIC;
	}

	public boolean isBTCheck() {
		return bTCheck;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getVendorName() {
		return vendorName;
	}

	public String getSubmittedDate() {
		return submittedDate;
	}

	public String getType() {
		return type;
	}

	public String getRequestedAmount() {
		return requestedAmount;
	}

	public String getTransferAmount() {
		return transferAmount;
	}

	public String getStatus() {
		return status;
	}

	public String getAnnualRate() {
		return annualRate;
	}

	public String getFeePercentage() {
		return feePercentage;
	}

	public String getMinimumFee() {
		return minimumFee;
	}

	public String getMaximumFee() {
		return maximumFee;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getAddress3() {
		return address3;
	}

	public String getTempCreditLimit() {
		return tempCreditLimit;
	}

	public String getTempTotalLineExpDate() {
		return tempTotalLineExpDate;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

}
