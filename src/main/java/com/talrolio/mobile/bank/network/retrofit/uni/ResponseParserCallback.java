package com.talrolio.mobile.bank.network.retrofit.uni;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.talrolio.mobile.bank.services.error.BankErrorResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The base of the Retrofit calls' callbacks: it keeps each answer's X-Request-ID (success and
 * failure alike) and reads a body the converter did not, such as an error answer, into its class.
 */
@SuppressWarnings("rawtypes")
public class ResponseParserCallback implements Callback {

	@Override
	public void success(final Object object, final Response response) {
		keepRequestId(response);
	}

	@Override
	public void failure(final RetrofitError error) {
		if (error != null) {
			keepRequestId(error.getResponse());
		}
	}

	/**
	 * The usual end of a failed call: its progress goes away and the bank's error answer goes to
	 * the error handler; a failure without one counts as HTTP error 0.
	 */
	protected static void handleCallFailure(final RetrofitError error) {
		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
		final BankErrorResponse errorResponse = error != null && error.getResponse() != null
				? BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error) : null;
		if (errorResponse != null) {
			errorResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
			BankRetroGenericErrorHandler.getInstance().handleErrorResponse(
					BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(), errorResponse);
		} else {
			BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
		}
	}

	static void keepRequestId(final Response response) {
		if (response != null && response.getHeaders() != null) {
			BankRetroNetworkServiceCall.parseXRequestIDFromResponseHeaderRetro(response.getHeaders());
		}
	}

	/** @return the JSON body read into the class (null for an empty body) */
	public <T> T parseResponse(final InputStream body, final Class<T> type) throws IOException {
		try {
			return new Gson().fromJson(new InputStreamReader(body, StandardCharsets.UTF_8), type);
		} finally {
			body.close();
		}
	}
}
