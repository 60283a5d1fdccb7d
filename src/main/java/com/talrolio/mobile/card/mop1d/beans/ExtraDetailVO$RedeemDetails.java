/*
 * Serializable redemption record with public fields and matching accessors. Only the
 * redemption-type getter changes its value on the way out, turning a stored code into a display
 * label; every other getter returns its field unchanged.
 */
package com.talrolio.mobile.card.mop1d.beans;

import com.talrolio.mobile.common.shared.Struct;

import java.io.Serializable;

@Struct
public class ExtraDetailVO$RedeemDetails implements Serializable {

	private static final long serialVersionUID = 4196827050495559132L;

	public String redeemFormat;
	public String redeemType;
	public String redeemCodeValue;
	public String redeemDescription;
	public String redemptionType;
	public String mimeType;
	public String barCodeImageStream;

	public String getRedeemFormat() {
		return redeemFormat;
	}

	public void setRedeemFormat(String redeemFormat) {
		this.redeemFormat = redeemFormat;
	}

	public String getRedeemType() {
		return redeemType;
	}

	public void setRedeemType(String redeemType) {
		this.redeemType = redeemType;
	}

	public String getRedeemCodeValue() {
		return redeemCodeValue;
	}

	public void setRedeemCodeValue(String redeemCodeValue) {
		this.redeemCodeValue = redeemCodeValue;
	}

	public String getRedeemDescription() {
		return redeemDescription;
	}

	public void setRedeemDescription(String redeemDescription) {
		this.redeemDescription = redeemDescription;
	}

	/**
	 * Maps the stored code to a label by exact, case-sensitive match. For example, "CB" returns
	 * "Cashback Bonus", while null, lower-case "cb" or any other code falls through to the empty
	 * string. ExtraDetailVO.getRedemptionType holds the same four mappings, so a new code must be
	 * added in both places.
	 */
	public String getRedemptionType() {
		if( "SC".equals( redemptionType ) ) {
			return "Statement Credit";
		} else if( "IS".equals( redemptionType ) ) {
			return "Instant Savings";
		} else if( "CB".equals( redemptionType ) ) {
			return "Cashback Bonus";
		} else if( "MI".equals( redemptionType ) ) {
			return "Miles";
		}
		
		return "";
	}

	public void setRedemptionType(String redemptionType) {
		this.redemptionType = redemptionType;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getBarCodeImageStream() {
		return barCodeImageStream;
	}

	public void setBarCodeImageStream(String barCodeImageStream) {
		this.barCodeImageStream = barCodeImageStream;
	}
}
