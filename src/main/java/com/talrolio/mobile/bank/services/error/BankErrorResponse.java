package com.talrolio.mobile.bank.services.error;

import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A bank service's error answer: the errors its JSON body lists ({"errors": [{"code", "name",
 * "title", "message", "phoneNumber"}]}). The first error speaks for the answer.
 */
public class BankErrorResponse extends ErrorResponse<BankErrorResponse> implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	public List<BankError> errors = new ArrayList<BankError>();

	private int httpStatusCodeForRetrofit;

	private BankError first() {
		return errors == null || errors.isEmpty() ? null : errors.get(0);
	}

	public String getErrorCode() {
		return first() == null ? null : first().code;
	}

	public String getErrorMessage() {
		return first() == null ? null : first().message;
	}

	public String getTitle() {
		return first() == null ? null : first().title;
	}

	public String getPhoneNumber() {
		return first() == null ? null : first().phoneNumber;
	}

	/** The status of an answer that came through Retrofit, where no connection is kept. */
	public int getHttpStatusCodeForRetrofit() {
		return httpStatusCodeForRetrofit;
	}

	public void setHttpStatusCodeForRetrofit(final int httpStatusCode) {
		httpStatusCodeForRetrofit = httpStatusCode;
		setHttpStatusCode(httpStatusCode);
	}

	/** A copy of this answer (its fields shared), as a screen keeps it over a restart. */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
