package com.talrolio.mobile.common.portalpage.service;

import com.talrolio.mobile.common.portalpage.beans.PortalAccountDetails;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.mime.TypedOutput;

/**
 * The unified sign-in's service: the signed-in customer's accounts (cards, deposits, loans).
 */
public interface PortalPageServiceInterface {

	/** @param body the request's body: the call's data go in its headers, but a POST must have one */
	@POST("/cardsvcs/acs/acct/v2/account")
	void getAccountDetails(@Body TypedOutput body, Callback<PortalAccountDetails> callback);
}
