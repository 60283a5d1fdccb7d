package com.talrolio.mobile.card.common;

/**
 * Listener for both the success and the error result of asynchronous events
 * in the Card Application.
 */
public interface CardEventListener extends ErrorListener, SuccessListener {
	/** All methods are inherited from SuccessListener and ErrorListener*/
}
