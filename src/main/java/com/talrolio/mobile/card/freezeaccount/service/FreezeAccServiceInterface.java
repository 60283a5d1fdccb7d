package com.talrolio.mobile.card.freezeaccount.service;

import com.talrolio.mobile.card.freezeaccount.beans.FreezeAccountDetails;
import com.talrolio.mobile.card.freezeaccount.beans.FreezeAccountInformation;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;

/**
 *         <b>Overview: </b> <br>
 *         This interface holds REST client annotations for freeze account API
 *         service calls.<br>
 *         <li>Freeze Account</li> <li>Unfreeze Account</li>
 *         <li>Loading Account Details</li> <li>Report Lost / Stole Account</li>
 */
public interface FreezeAccServiceInterface {

	/**
	 * API call for freezing account.
	 * 
	 */
	@Headers({ "Content-Type: application/json" })
	@POST("/cardsvcs/acs/cardinventory/v1/account/freeze")
	public void freezeAccount(final Callback<FreezeAccountDetails> details);

	/**
	 * API call for unfreezing account.
	 * 
	 */
	@Headers({ "Content-Type: application/json" })
	@POST("/cardsvcs/acs/cardinventory/v1/account/unfreeze")
	public void unFreezeAccount(final Callback<FreezeAccountDetails> details);

	/**
	 * API call for loading account related information.
	 * 
	 */
	@GET("/cardsvcs/acs/cardinventory/v1/account")
	@Headers({ "Content-Type: application/json" })
	public void freezeAccountDetails(final Callback<FreezeAccountInformation> information);

	/**
	 * API call for reporting account as lost.
	 * 
	 */
	@Headers({ "Content-Type: application/json" })
	@POST("/cardsvcs/acs/cardinventory/v1/transferaccount")
	public void reportLostOrStolenAccount(final Callback<Object> str);

}
