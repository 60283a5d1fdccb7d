package com.talrolio.mobile.card.account.searchtransaction.components;

import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactions;
import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityDataBindingInterface;

/**
 * Wraps one PostedTransactions entry in the RecentActivityDataBindingInterface type, so search
 * results can share a collection with SearchTrasactionPostedDate entries; the wrapped object is
 * stored and returned as given.
 */
public class SearchTrasactionPostedItem implements RecentActivityDataBindingInterface {
	
	private PostedTransactions transaction;

	public SearchTrasactionPostedItem(PostedTransactions transaction) {
		this.transaction = transaction;
	}

	public PostedTransactions getTransaction() {
		return transaction;
	}
}
