package com.talrolio.mobile.bank.changepassword.ui;

import com.talrolio.mobile.bank.services.disclosuremodal.DisclosureModalContainer;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Interface used by Retrofit to make the service call to get the help modal
 * information from the server.
 * 
 */
interface GetHelpModalService {

	@GET("/")
	void getHelpModalData(final Callback<DisclosureModalContainer> callback);

	/**
	 * With encode = false, slashes in path stay literal, so a multi-segment SERVICEURL works.
	 */
	@GET("/{path}")
	void getHelpModalData(
			@Path(value = "path", encode = false) String path,
			final Callback<DisclosureModalContainer> callback);
}
