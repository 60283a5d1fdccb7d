package com.talrolio.mobile.common.shared.net.json;

import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * An error response whose JSON body carries the server's message status code (1101 for too many
 * sign-in attempts, 1402 for a locked account, ...) and its message.
 */
public class JsonMessageErrorResponse extends ErrorResponse<JsonMessageErrorResponse> {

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
