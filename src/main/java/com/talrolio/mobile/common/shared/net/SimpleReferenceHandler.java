package com.talrolio.mobile.common.shared.net;

import com.talrolio.mobile.common.shared.callback.AsyncCallback;

/**
 * Holds the callback that the call was made with, which nothing else holds, until its answer.
 */
public class SimpleReferenceHandler<T> extends TypedReferenceHandler<T> {

	private final AsyncCallback<T> callback;

	public SimpleReferenceHandler(final AsyncCallback<T> callback) {
		this.callback = callback;
	}

	@Override
	protected AsyncCallback<T> getCallback() {
		return callback;
	}
}
