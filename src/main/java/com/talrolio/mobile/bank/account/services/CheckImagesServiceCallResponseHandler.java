package com.talrolio.mobile.bank.account.services;

import android.util.Base64;

import com.talrolio.mobile.bank.services.BankServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * Hands the outcome of a check image call (GetCheckImageServerCall, the image as Base64 text) to
 * the list that asked for it, as the picture's bytes.
 */
public class CheckImagesServiceCallResponseHandler extends BankServiceCallResponseHandler<String> {

	private final BankServiceCallResponseObserver<CheckImage> observer;

	public CheckImagesServiceCallResponseHandler(final BankServiceCallResponseObserver<CheckImage> observer) {
		this.observer = observer;
	}

	@Override
	public void success(final NetworkServiceCall<?> sender, final String value) {
		observer.notifySuccess(new CheckImage(Base64.decode(value, Base64.DEFAULT)), sender);
	}

	@Override
	public boolean handleFailure(final NetworkServiceCall<?> sender, final ErrorResponse<?> errorResponse) {
		return observer.notifyError(errorResponse);
	}

	@Override
	public boolean handleFailure(final NetworkServiceCall<?> sender, final Throwable executionException) {
		observer.notifyFailure(executionException);
		return true;
	}
}
