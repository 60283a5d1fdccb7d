package com.talrolio.mobile.card.fastcheck.uni.helper;

import java.io.Serializable;
import java.util.List;

/**
 * The quick view service's answer: the user's card accounts and bank details.
 */
public class FastcheckDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<cardAcctVOList> cardAcctVOList;

	public BankDetails bankDetails;
}
