package com.talrolio.mobile.card.accountprofile.listeners;

/* 
*
* The <code>AccountProfileListeners</code> is an interface for listening for the messages
* comming from backend indicating success/failure
* 
*/
public interface AccountProfileListeners {
	/**
	 * called when the message is delivered
	 * @param  state
	 *         <code> true</code> means a success
	 *         <code> false</code> means a failure
	 */
	public void onResult(final boolean state);
}
