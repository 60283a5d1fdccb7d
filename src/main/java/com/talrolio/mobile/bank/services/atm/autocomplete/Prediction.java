package com.talrolio.mobile.bank.services.atm.autocomplete;

/**
 * One place that the places autocomplete service suggests for the text typed in the ATM search.
 */
public class Prediction {

	public String description;

	/** The search box shows the chosen suggestion by this text. */
	@Override
	public String toString() {
		return description;
	}
}
