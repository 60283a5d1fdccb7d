package com.talrolio.mobile.card.payments;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The card server's answer with the account's payment summary, kept as the JSON it came in (strJSON), which
 * PaymentCaching hands on to the PhoneGap page as it is.
 */
public class PaymentSummaryDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public String strJSON;

	public PaymentSummaryDetail() {
	}

	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	public PaymentSummaryDetail(final JsonNode json) {
		strJSON = json.toString();
	}
}
