/*
 * Serializable list of payments with the links sent alongside them, plus string names of the
 * payment statuses.
 */
package com.talrolio.mobile.bank.services.payment;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;

public class ListPaymentDetail implements Serializable {

	private static final long serialVersionUID = -6747095973097739750L;

	public List<PaymentDetail> payments;
	/**
	 * Starts as an empty map, so it is non-null unless deserialisation replaces it.
	 */
	public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();
	/**
	 * These strings equal the PaymentQueryType constant names.
	 */
	public final static String SCHEDULED = "SCHEDULED";
	public final static String CANCELLED = "CANCELLED";
	public final static String COMPLETED = "COMPLETED";
	public final static String ALL = "ALL";
}
