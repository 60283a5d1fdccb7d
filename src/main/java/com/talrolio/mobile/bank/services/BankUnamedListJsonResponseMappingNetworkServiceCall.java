package com.talrolio.mobile.bank.services;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A bank call whose answer is a JSON array with no name: its elements are read as the element
 * class and kept in the list field of the result's class.
 */
public abstract class BankUnamedListJsonResponseMappingNetworkServiceCall<T, E> extends BankNetworkServiceCall<T> {

	private final Class<T> resultClass;

	private final Class<E> elementClass;

	protected BankUnamedListJsonResponseMappingNetworkServiceCall(final Context context, final ServiceCallParams params,
			final Class<T> resultClass, final Class<E> elementClass) {
		super(context, params);
		this.resultClass = resultClass;
		this.elementClass = elementClass;
	}

	/** @return the array's elements, in a list that may be changed */
	protected List<E> parseUnamedList(final InputStream body) {
		final List<E> list = new ArrayList<E>();
		try {
			final JsonElement json = JsonParser.parseReader(new InputStreamReader(body, StandardCharsets.UTF_8));
			if (json != null && json.isJsonArray()) {
				final Gson gson = new Gson();
				for (final JsonElement element : json.getAsJsonArray()) {
					list.add(gson.fromJson(element, elementClass));
				}
			}
		} catch (final JsonParseException e) {
			// an answer that is no array leaves the list empty
		}
		return list;
	}

	/** The result's class gets the elements in its list field. */
	@Override
	protected T parseSuccessResponse(final int status, final Map<String, List<String>> headers, final InputStream body)
			throws IOException {
		final List<E> list = parseUnamedList(body);
		try {
			final T result = resultClass.getDeclaredConstructor().newInstance();
			for (final Field field : resultClass.getDeclaredFields()) {
				if (List.class.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					field.set(result, list);
					break;
				}
			}
			return result;
		} catch (final ReflectiveOperationException e) {
			throw new IOException("Cannot make " + resultClass.getName(), e);
		}
	}
}
