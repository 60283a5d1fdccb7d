package com.talrolio.mobile.bank.services.payee;

import java.io.Serializable;
import java.util.List;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.SearchPayeeResult;

/**
 * Response model object to represent the result of a search
 *
 */
public class SearchPayeeResultList implements Serializable {

	/**
	 * Fixed id, so serialized instances stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = -9109473831261390848L;
	public List<SearchPayeeResult> results; 
}
