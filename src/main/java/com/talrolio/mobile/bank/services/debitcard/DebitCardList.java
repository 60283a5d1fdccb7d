/*
 * Wrapper for the debit card list parsed from an unnamed JSON array and then filtered by
 * DebitCardHelper.
 */
package com.talrolio.mobile.bank.services.debitcard;

import java.io.Serializable;
import java.util.List;

/**
 * List of DebitCards
 */
public class DebitCardList implements Serializable {

	public List<Debitcard> debitcard;
	
    private static final long serialVersionUID = 1L;

}
