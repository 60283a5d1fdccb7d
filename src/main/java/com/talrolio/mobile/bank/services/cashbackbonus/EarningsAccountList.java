/*
 * Wrapper that GetEarningServiceCall fills with earnings entries parsed from an unnamed JSON list.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import java.io.Serializable;
import java.util.List;

public class EarningsAccountList implements Serializable{

	private static final long serialVersionUID = 4356333125128085209L;

	public List<EarningsResponse> earningsResponse;
		
}
