package com.talrolio.mobile.common.shared.net;

/**
 * Told how a service request ended: onSuccess with the parsed response, or its error (an
 * ErrorBean for the Retrofit services). The error comes under either name that the listeners
 * implement: each implements onError or onFailure, and a call to one reaches the other.
 */
public interface NetworkRequestListener {

	void onSuccess(Object data);

	default void onError(final Object error) {
		onFailure(error);
	}

	default void onFailure(final Object error) {
		onError(error);
	}
}
