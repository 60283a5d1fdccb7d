/*
 * Serializable wrapper that GetEarningServiceCall fills with parsed monthly entries; the list is
 * null if parsing failed.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import java.io.Serializable;
import java.util.List;

public class EarningsAccountList implements Serializable {
	
	private static final long serialVersionUID = 4356333125128085209L;
	public List<EarningsResponse> earningsResponse;
}
