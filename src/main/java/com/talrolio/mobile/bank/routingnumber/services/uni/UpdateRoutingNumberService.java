package com.talrolio.mobile.bank.routingnumber.services.uni;

import com.talrolio.mobile.bank.routingnumber.helper.uni.RoutingNumberResponse;
import com.talrolio.mobile.bank.routingnumber.helper.uni.UpdateRoutingNumber;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * The interface Update routing number service.
 */
interface UpdateRoutingNumberService {

	/**
	 * The Update routing number data.
	 *
	 * @param urequest      the urequest
	 * @param routingNumber the routing number
	 */
	@POST("/")
	void UpdateRoutingNumberData(@Body UpdateRoutingNumber urequest, Callback<RoutingNumberResponse> routingNumber);

	/**
	 * The Update routing number data.
	 *
	 * @param urequest      the urequest
	 * @param path          the path
	 * @param routingNumber the routing number
	 */
	@POST("/{path}")
	void UpdateRoutingNumberData(@Body UpdateRoutingNumber urequest, @Path(value = "path", encode = false) String path,
								 Callback<RoutingNumberResponse> routingNumber);
}
