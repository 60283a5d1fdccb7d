/*
 * Receives the result of an asynchronous event as an untyped object.
 */
package com.talrolio.mobile.card.common;

public interface SuccessListener {
	public void onSuccess(Object result);
}
