package com.talrolio.mobile.bank.services.error;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.net.error.ErrorResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads a bank service's error answer into a BankErrorResponse; a body that holds no errors (such
 * as a 401 that asks for strong authentication in its header) gives a plain ErrorResponse, told
 * apart by its status and headers alone (BankBaseErrorResponseHandler.handleStatusCode).
 */
public class BankErrorResponseParser implements ErrorResponseParser<ErrorResponse<?>> {

	private static final BankErrorResponseParser INSTANCE = new BankErrorResponseParser();

	protected BankErrorResponseParser() {
	}

	public static BankErrorResponseParser instance() {
		return INSTANCE;
	}

	public static BankErrorResponseParser getInstance() {
		return INSTANCE;
	}

	public static BankErrorResponseParser newInstance() {
		return new BankErrorResponseParser();
	}

	@Override
	public ErrorResponse<?> parseErrorResponse(final HttpURLConnection connection) throws IOException {
		final InputStream body = connection.getErrorStream();
		final BankErrorResponse response = new BankErrorResponse();
		if (body != null) {
			try {
				final Errors read = new Gson().fromJson(new InputStreamReader(body, StandardCharsets.UTF_8), Errors.class);
				if (read != null && read.errors != null) {
					response.errors = read.errors;
				}
			} catch (final JsonParseException e) {
				// not the errors' JSON: the status tells the error
			} finally {
				body.close();
			}
		}
		final ErrorResponse<?> answer = response.errors.isEmpty() ? new ErrorResponse<Object>() : response;
		answer.setHttpStatusCode(connection.getResponseCode());
		return answer;
	}

	/** The errors' JSON body. */
	private static final class Errors {
		List<BankError> errors;
	}
}
