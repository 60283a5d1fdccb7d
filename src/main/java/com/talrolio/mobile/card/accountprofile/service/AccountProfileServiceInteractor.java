package com.talrolio.mobile.card.accountprofile.service;

import com.talrolio.mobile.card.accountprofile.beans.AccountProfileUpdateData;
import com.talrolio.mobile.card.common.CardEventListener;

import org.json.JSONException;

/**
 * This interface contain contract between service and presenter class to perform service call 
 * 
 */
public interface AccountProfileServiceInteractor {

	/**
	 * fetches the Profile from the service<br>
	 * the response will be sent through a listener
	 * @param listener
	 * */
	public void getAccountProfile(final CardEventListener listener) throws JSONException;

	/**
	 * With help of this method we update the account profile details
	 * @param AccountProfileUpdateBean is to pass the updated profile data
	 * @param listener
	 */

	public void updateAccountProfile(final AccountProfileUpdateData AccountProfileUpdateBean, final CardEventListener listener) throws JSONException;

	/**
	 * With help of this method we are fetching the Help text
	 * @param listener
	 */

	public void getAccountProfileHelp(CardEventListener listener) throws JSONException;

}
