package com.talrolio.mobile.bank.routingnumber.services.uni;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.routingnumber.helper.uni.UpdateRoutingNumber;

import java.util.Map;

/**
 * This class is used to update the server call for updating the routing number
 */

public class UpdateRoutingNumbersServiceCallRetro extends BankRetroNetworkServiceCall {

	/**
	 * The Context.
	 */
	private Context context;
	/**
	 * This is the body posted to the service; it carries only the new nickname under the
	 * "nickName" key.
	 */
	private UpdateRoutingNumber updateRequest;

	/**
	 * Instantiates a new Update routing numbers service call retro.
	 *
	 * @param context    the context
	 * @param params     the params
	 * @param serviceUrl the service url
	 * @param request    the request
	 */
	public UpdateRoutingNumbersServiceCallRetro(Context context, Map<String, String> params, String serviceUrl, UpdateRoutingNumber request) {

		// Unlike the fetch call, the caller's params are passed to the base call.
		super(context, params, serviceUrl);

		final RetroCallParams callParams = new RetroCallParams();
		// The call runs in the foreground with a cancelable progress indicator, which
		// UpdateRoutingNumberCallback dismisses.
		callParams.backgroundCall = false;
		callParams.cancelable = true;
		callParams.showsProgress = true;

		updateRequest = request;
		this.context = context;

		this.setCallParams(callParams);

	}


	/**
	 * Makes the actual server call
	 */
	@Override
	public void makeRequest() {

		initializeRequest();
		final UpdateRoutingNumberService updateRoutingNumberServiceCall = objAdapterProvider.getRestAdapter().create
				(UpdateRoutingNumberService.class);
		// For a full url the body is posted to "/". Otherwise SERVICEURL is appended unencoded as
		// the path.
		if (this.isFullUrl()) {
			updateRoutingNumberServiceCall.UpdateRoutingNumberData(updateRequest, new UpdateRoutingNumberCallback(UpdateRoutingNumbersServiceCallRetro.this));
		} else {
			updateRoutingNumberServiceCall.UpdateRoutingNumberData(updateRequest, SERVICEURL, new UpdateRoutingNumberCallback(UpdateRoutingNumbersServiceCallRetro.this));
		}
	}
}
