package com.talrolio.mobile.network.error;

import android.content.Context;

import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Turns a failed Retrofit request into an ErrorBean: its HTTP status, headers and address, and its
 * JSON body parsed as the given details class (ErrorResponseDetails when none is given).
 */
public class GenericErrorResponseParser {

	private final RetrofitError error;

	private final Class<? extends ErrorResponseDetails> detailsClass;

	public GenericErrorResponseParser(final Context context, final RetrofitError error,
			final Class<? extends ErrorResponseDetails> detailsClass) {
		this.error = error;
		this.detailsClass = detailsClass != null ? detailsClass : ErrorResponseDetails.class;
	}

	public ErrorBean parse() {
		final Response response = error.getResponse();
		if (response == null) {
			// no answer at all (network failure): no status, headers or details
			return new ErrorBean("", new HashMap<String, String>(), error.getUrl(), null);
		}
		// header names are case-insensitive (HTTP): WWW-Authenticate is found whatever the server wrote
		final Map<String, String> headers = new java.util.TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		for (final Header header : response.getHeaders()) {
			if (header.getName() != null) {
				headers.put(header.getName(), header.getValue());
			}
		}
		return new ErrorBean(String.valueOf(response.getStatus()), headers, response.getUrl(),
				parseDetails(response));
	}

	private Object parseDetails(final Response response) {
		if (response.getBody() == null) {
			return null;
		}
		try {
			final InputStreamReader reader = new InputStreamReader(response.getBody().in(), "UTF-8");
			try {
				return new Gson().fromJson(reader, detailsClass);
			} finally {
				reader.close();
			}
		} catch (final IOException e) {
			return null;
		} catch (final JsonParseException e) {
			return null;
		}
	}
}
