package com.talrolio.mobile.card.payments;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The card server's answer with what the make-payment page needs, kept as the JSON it came in (strJSON), which
 * PaymentCaching hands on to the PhoneGap page as it is.
 */
public class MakePaymentDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public String strJSON;

	public MakePaymentDetail() {
	}

	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	public MakePaymentDetail(final JsonNode json) {
		strJSON = json.toString();
	}
}
