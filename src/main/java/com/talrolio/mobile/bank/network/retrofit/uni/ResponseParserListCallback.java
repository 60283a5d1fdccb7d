package com.talrolio.mobile.bank.network.retrofit.uni;

import java.util.List;

import retrofit.client.Response;

/**
 * The callback of a Retrofit call that answers a list: the list comes to handleListResponse.
 */
@SuppressWarnings("rawtypes")
public class ResponseParserListCallback extends ResponseParserCallback {

	/** The call's list arrived (its answer's request id is kept). */
	public void handleListResponse(final List list, final Response response) {
		keepRequestId(response);
	}
}
