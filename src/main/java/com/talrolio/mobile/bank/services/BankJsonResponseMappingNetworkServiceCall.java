package com.talrolio.mobile.bank.services;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * A bank call whose answer is JSON mapped onto the result's class (its public fields by name).
 */
public abstract class BankJsonResponseMappingNetworkServiceCall<T> extends BankNetworkServiceCall<T> {

	private final Class<T> resultClass;

	protected BankJsonResponseMappingNetworkServiceCall(final Context context, final ServiceCallParams params,
			final Class<T> resultClass) {
		super(context, params);
		this.resultClass = resultClass;
	}

	@Override
	protected T parseSuccessResponse(final int status, final Map<String, List<String>> headers, final InputStream body)
			throws IOException {
		return map(body, resultClass);
	}

	/** @return the JSON read onto the class; an empty body gives null */
	protected static <E> E map(final InputStream body, final Class<E> type) throws IOException {
		final Reader reader = new InputStreamReader(body, StandardCharsets.UTF_8);
		try {
			return new Gson().fromJson(reader, type);
		} catch (final JsonParseException e) {
			throw new IOException("Unreadable answer: " + e.getMessage(), e);
		}
	}
}
