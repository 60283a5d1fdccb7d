package com.talrolio.mobile.common.shared.net.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.net.error.ErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * An error response whose JSON body carries the server's message status code (1101 for too many
 * sign-in attempts, 1402 for a locked account, ...) and its message.
 */
public class JsonMessageErrorResponse extends ErrorResponse<JsonMessageErrorResponse> {

	/**
	 * Reads the card server's error body ({"status": its message status code, "message"}); an
	 * answer without a numeric status is an error of its HTTP status alone.
	 */
	public static final ErrorResponseParser<ErrorResponse<?>> PARSER = new ErrorResponseParser<ErrorResponse<?>>() {

		@Override
		public ErrorResponse<?> parseErrorResponse(final HttpURLConnection connection) throws IOException {
			final InputStream body = connection.getErrorStream();
			Body read = null;
			if (body != null) {
				try {
					read = new Gson().fromJson(new InputStreamReader(body, StandardCharsets.UTF_8), Body.class);
				} catch (final JsonParseException e) {
					// not the error's JSON: the status tells the error
				} finally {
					body.close();
				}
			}
			if (read == null || read.status == null || !read.status.matches("\\d+")) {
				return new ErrorResponse<Object>();
			}
			final JsonMessageErrorResponse response = new JsonMessageErrorResponse();
			response.setMessageStatusCode(Integer.parseInt(read.status));
			response.setMessage(read.message);
			return response;
		}
	};

	/**
	 * A card service's error (its ErrorBean) as the sign-in's error handlers read it: its body's
	 * numeric status and message, else an error of no message status.
	 */
	public static ErrorResponse<?> of(final ErrorBean error) {
		final Object details = error.getDetails();
		if (!(details instanceof ErrorResponseDetails) || ((ErrorResponseDetails) details).status == null
				|| !((ErrorResponseDetails) details).status.matches("\\d+")) {
			return new ErrorResponse<Object>();
		}
		final JsonMessageErrorResponse response = new JsonMessageErrorResponse();
		response.setMessageStatusCode(Integer.parseInt(((ErrorResponseDetails) details).status));
		response.setMessage(((ErrorResponseDetails) details).message);
		return response;
	}

	/** The error's JSON body. */
	private static final class Body {
		String status;
		String message;
	}

	private int messageStatusCode;

	private String message;

	public int getMessageStatusCode() {
		return messageStatusCode;
	}

	public void setMessageStatusCode(final int messageStatusCode) {
		this.messageStatusCode = messageStatusCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}
}
