/*
 * Holds an interest rate as an integer numerator and denominator, plus a text form of the rate
 * supplied with them.
 */
package com.talrolio.mobile.bank.paybills.uni.helper.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InterestRateDetail implements Serializable {

	private static final long serialVersionUID = 7552426393512896918L;

	@SerializedName("numerator")
	public int numerator;

	@SerializedName("denominator")
	public int denominator;

	@SerializedName("formatted")
	public String formatted;

}
