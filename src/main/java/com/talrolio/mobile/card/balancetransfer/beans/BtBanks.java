/*
 * Maps one bank entry from JSON through Gson. Each @SerializedName key spells the same as its Java
 * field, and the class is Java-serializable. All seven values are strings with plain getters and
 * setters and no validation. A key missing from the JSON leaves its field null.
 */
package com.talrolio.mobile.card.balancetransfer.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BtBanks implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable only while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = -1L;
	
    /**
     * The key keeps the lowercase "l" in "lastFour" and must match the JSON exactly. It differs in
     * spelling from maskedAccountNumberLastFour below.
     */
    @SerializedName("accountNumberlastFour")
	private String accountNumberlastFour;
	@SerializedName("field3")
	private String field3;
	@SerializedName("field2")
	private String field2;
	@SerializedName("bankNameTruncated")
	private String bankNameTruncated;
	@SerializedName("bankName")
	private String bankName;
	@SerializedName("field1")
	private String field1;
	@SerializedName("maskedAccountNumberLastFour")
	private String maskedAccountNumberLastFour;

	public String getAccountNumberlastFour() {
		return accountNumberlastFour;
	}

	public void setAccountNumberlastFour(String accountNumberlastFour) {
		this.accountNumberlastFour = accountNumberlastFour;
	}

	public String getField3() {
		return field3;
	}

	public void setField3(String field3) {
		this.field3 = field3;
	}

	public String getField2() {
		return field2;
	}

	public void setField2(String field2) {
		this.field2 = field2;
	}

	public String getBankNameTruncated() {
		return bankNameTruncated;
	}

	public void setBankNameTruncated(String bankNameTruncated) {
		this.bankNameTruncated = bankNameTruncated;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getField1() {
		return field1;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	public String getMaskedAccountNumberLastFour() {
		return maskedAccountNumberLastFour;
	}

	public void setMaskedAccountNumberLastFour(
			String maskedAccountNumberLastFour) {
		this.maskedAccountNumberLastFour = maskedAccountNumberLastFour;
	}

}
