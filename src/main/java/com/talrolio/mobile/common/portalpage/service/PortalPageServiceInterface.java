package com.talrolio.mobile.common.portalpage.service;

import com.talrolio.mobile.common.portalpage.beans.PortalAccountDetails;

import retrofit.Callback;
import retrofit.http.POST;

/**
 * The unified sign-in's service: the signed-in customer's accounts (cards, deposits, loans).
 */
public interface PortalPageServiceInterface {

	@POST("/cardsvcs/acs/acct/v2/account")
	void getAccountDetails(Callback<PortalAccountDetails> callback);
}
