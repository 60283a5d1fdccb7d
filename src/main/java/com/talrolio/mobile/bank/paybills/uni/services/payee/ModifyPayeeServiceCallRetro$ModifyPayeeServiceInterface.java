package com.talrolio.mobile.bank.paybills.uni.services.payee;

import com.talrolio.mobile.bank.paybills.uni.helper.payee.AddPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Updates go out as POST with the payee data as the body. The path form keeps the URL and its
 * _method query unencoded.
 */
interface ModifyPayeeServiceCallRetro$ModifyPayeeServiceInterface {
	@POST("/")
	void ModifyPayeeServiceData(@Body AddPayeeDetail detail,
			Callback<PayeeDetail> callback);
	
	@POST("/{path}")
	void ModifyPayeeServiceData(@Body AddPayeeDetail detail,
			@Path(value = "path", encode = false) String serviceUrl,
			Callback<PayeeDetail> callback);
	
}
