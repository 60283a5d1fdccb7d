/*
 * Wraps the payee search results taken from JSON; results stays null until it is filled.
 */
package com.talrolio.mobile.bank.paybills.uni.helper.payee;

import java.io.Serializable;
import java.util.List;

public class SearchPayeeResultList implements Serializable {
	private static final long serialVersionUID = -9109473831261390848L;
	
	public List<SearchPayeeResult> results;

	public SearchPayeeResultList() {

	}
}
