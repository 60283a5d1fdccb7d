package com.talrolio.mobile.bank.network.retrofit.uni;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Returns the response body's raw InputStream unparsed, leaving it open for the caller. If opening
 * the stream fails, null is returned.
 */
public class BankRetroNetworkServiceCall$StreamConverter implements Converter {
	@Override
	public Object fromBody(final TypedInput body, final Type type) {
		InputStream in = null;
		try {
			in = body.in();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return in;
	}

	@Override
	public TypedOutput toBody(final Object object) {
		return null;
	}
}
