package com.talrolio.mobile.common.shared.net;

import com.talrolio.mobile.common.shared.callback.AsyncCallback;

import java.lang.ref.WeakReference;

/**
 * Holds the callback weakly: a screen that has gone is not kept for its call's answer.
 */
public class SimpleReferenceHandler<T> extends TypedReferenceHandler<T> {

	private final WeakReference<AsyncCallback<T>> callback;

	public SimpleReferenceHandler(final AsyncCallback<T> callback) {
		this.callback = new WeakReference<AsyncCallback<T>>(callback);
	}

	@Override
	protected AsyncCallback<T> getCallback() {
		return callback.get();
	}
}
