package com.talrolio.mobile.card.account.searchtransaction.interfaces;

/**
 * Callbacks the search results footer invokes for load-more and back-to-top taps.
 */
public interface SearchTransactionResultInterface {
	void onLoadMore();
	void onBackToTop();
}
