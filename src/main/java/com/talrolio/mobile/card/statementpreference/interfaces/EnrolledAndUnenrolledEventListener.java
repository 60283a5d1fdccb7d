package com.talrolio.mobile.card.statementpreference.interfaces;

/**
 * Callback for changes of the paperless enrollment state.
 *
 */
public interface EnrolledAndUnenrolledEventListener {

	/**
	 * Passes the enrollment state that listeners should now reflect.
	 */
	void onEnrollmentChanged(boolean enrolled);
}
