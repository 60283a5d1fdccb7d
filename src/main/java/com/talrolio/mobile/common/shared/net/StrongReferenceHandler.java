package com.talrolio.mobile.common.shared.net;

import com.talrolio.mobile.common.shared.callback.AsyncCallback;

/**
 * Holds the callback until the call ends, also for calls whose answer matters after their screen
 * has gone (signing out).
 */
public class StrongReferenceHandler<T> extends TypedReferenceHandler<T> {

	private final AsyncCallback<T> callback;

	public StrongReferenceHandler(final AsyncCallback<T> callback) {
		this.callback = callback;
	}

	@Override
	protected AsyncCallback<T> getCallback() {
		return callback;
	}
}
