/*
 * Lets a list screen show or hide progress and report errors.
 */
package com.talrolio.mobile.card.account.recentactivity.interfaces;

public interface RecentActivityListInterface {

	public void showProgress();	
	public void showError(String errorMsg);
	public void hideProgress();

}
