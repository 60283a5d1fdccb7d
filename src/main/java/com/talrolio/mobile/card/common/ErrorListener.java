/*
 * Receives the failure of an asynchronous event as an untyped error object.
 */
package com.talrolio.mobile.card.common;

public interface ErrorListener {
	public void OnError(Object errorObject);
}
