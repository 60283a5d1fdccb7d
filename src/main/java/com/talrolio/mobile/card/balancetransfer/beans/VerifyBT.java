package com.talrolio.mobile.card.balancetransfer.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerifyBT implements Serializable {

	/**
	 * serial version of the class
	 */
	private static final long serialVersionUID = -4695314775569028991L;
	/**
	 * Both values are kept as the text received and never parsed here. A JSON number such as 25
	 * arrives as "25", and a missing key leaves null.
	 */
	@SerializedName("remainingBal")
	private String remainingBal;

	@SerializedName("transferFee")
	private String transferFee;

	/**
	 * @return the transferFee
	 */
	public String getTransferFee() {
		return transferFee;
	}

	/**
	 * @param transferFee
	 *            the transferFee to set
	 */
	public void setTransferFee(String transferFee) {
		this.transferFee = transferFee;
	}

	/**
	 * @return the remainingBal
	 */
	public String getRemainingBal() {
		return remainingBal;
	}

	/**
	 * @param remainingBal
	 *            the remainingBal to set
	 */
	public void setRemainingBal(String remainingBal) {
		this.remainingBal = remainingBal;
	}

}
