/*
 * Retrofit 1 interface that ServiceGenerator turns into the CID service. Both methods are
 * asynchronous: they return void, take a Callback last, send a JSON Content-Type header and parse
 * the reply into CIDResponseBean.
 */
package com.talrolio.mobile.card.cid.services;

import com.talrolio.mobile.card.cid.beans.CIDResponseBean;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.mime.TypedString;

public interface CIDStrongAuthServiceInterfaceClass {

	/**
	 * Checks the client's strong auth status
	 */
	@GET("/cardsvcs/acs/cidexpdaterest/v1/cid/getstatus")
	@Headers({"Content-Type: application/json"})
	public void checkStrongAuth(Callback<CIDResponseBean> response);

	/**
	 * Submits user's entered cid number to server.
	 */
	@POST("/cardsvcs/acs/cidexpdaterest/v1/cvvverify")
	@Headers({"Content-Type: application/json"})
	public void submitCidRequest(@Body TypedString cidRequest, Callback<CIDResponseBean> response);
}
