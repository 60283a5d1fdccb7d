package com.talrolio.mobile.bank.paybills.uni.services.payee;

import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * The root form is used for full URLs. The path form inserts the URL unencoded, so its slashes
 * stay literal.
 */
interface GetPayeeServiceCallRetro$GetPayeeService {
	@GET("/")
	void GetPayeeServiceData(
			Callback<List<PayeeDetail>> callback);
	
	@GET("/{path}")
	void GetPayeeServiceData(@Path(value = "path", encode = false) String serviceUrl,
			Callback<List<PayeeDetail>> callback);
}
