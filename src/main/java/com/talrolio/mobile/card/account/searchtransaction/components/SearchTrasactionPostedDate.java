package com.talrolio.mobile.card.account.searchtransaction.components;

import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityDataBindingInterface;

/**
 * Wraps a date string in the RecentActivityDataBindingInterface type, so it can sit in one
 * collection with SearchTrasactionPostedItem entries.
 */
public class SearchTrasactionPostedDate implements RecentActivityDataBindingInterface {

	private String date;
	
	public SearchTrasactionPostedDate(String date){
		this.date = date;
	}

	public String getDate() {
		return date;
	}
}
