package com.talrolio.mobile.card.payment.paymentactivity.beans;

/**
 * Holds a pair of string values.
 */
public class PaymentHistoryDetails {

	/**
	 * Nothing shown sets these fields, so both getters return null unless the values are filled
	 * reflectively.
	 */
	private String firstValue;
	private String secondValue;
		
	public String getFirstValue(){
		return firstValue;
	}
	public String getSecondValue(){
		return secondValue;
	}
}
