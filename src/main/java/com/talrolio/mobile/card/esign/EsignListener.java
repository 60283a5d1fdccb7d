package com.talrolio.mobile.card.esign;

import android.app.Activity;

/**
 * Told how the e-sign enrollment (consent to electronic documents) ended: a completed enrollment
 * is a success.
 */
public interface EsignListener extends OnEsignCompleteListner {

	void cardEsignEnrollmentSuccess(String returnData);

	/** @param errorResourceString the message of the failure */
	void cardEsignEnrollmentFailure(int errorResourceString);

	@Override
	default void onEsignComplete(final Activity activity) {
		cardEsignEnrollmentSuccess(null);
	}
}
