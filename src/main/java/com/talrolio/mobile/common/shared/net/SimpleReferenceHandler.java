package com.talrolio.mobile.common.shared.net;

import com.talrolio.mobile.common.shared.callback.AsyncCallback;

/**
 * Holds the callback that the call was made with, which nothing else holds, until its answer: a
 * StrongReferenceHandler under the name that the bank's calls use.
 */
public class SimpleReferenceHandler<T> extends StrongReferenceHandler<T> {

	public SimpleReferenceHandler(final AsyncCallback<T> callback) {
		super(callback);
	}
}
