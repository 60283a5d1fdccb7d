/*
 * Retrofit interface that loads a DisclosureModalContainer asynchronously, either from the
 * endpoint root or from an unencoded path appended to it.
 */
package com.talrolio.mobile.bank.services;

import com.talrolio.mobile.bank.services.disclosuremodal.DisclosureModalContainer;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

interface GetDisclosureModalService {
	@GET("/")
    void getDisclosureModalData(Callback<DisclosureModalContainer> cb);

	@GET("/{path}")
    void getDisclosureModalData(@Path(value = "path", encode = false)
    String path, Callback<DisclosureModalContainer> cb);
}
