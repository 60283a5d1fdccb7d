package com.talrolio.mobile.card.account.searchtransaction.utils;

/**
 * Constants of the search transactions screens.
 */
public class SearchTransactionConstants {

	/** The request a search screen sent last, which its answer belongs to. */
	public enum ServiceType {
		CATEGORY, SEARCH, TAGS
	}
}
