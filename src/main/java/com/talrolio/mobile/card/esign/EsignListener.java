package com.talrolio.mobile.card.esign;

/**
 * Told how the e-sign enrollment (consent to electronic documents) ended.
 */
public interface EsignListener {

	void cardEsignEnrollmentSuccess(String returnData);

	/** @param errorResourceString the message of the failure */
	void cardEsignEnrollmentFailure(int errorResourceString);
}
