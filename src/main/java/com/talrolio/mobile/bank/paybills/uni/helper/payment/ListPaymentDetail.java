/*
 * Holds a list of payments and a map of named links from JSON. links starts as an empty map, while
 * payments stays null until filled. The string constants use the same names as PaymentQueryType.
 */
package com.talrolio.mobile.bank.paybills.uni.helper.payment;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListPaymentDetail implements Serializable {
	private static final long serialVersionUID = -6747095973097739750L;
	public List<PaymentDetail> payments;

	public static final String COMPLETED = "COMPLETED";
	public static final String CANCELLED = "CANCELLED";
	public static final String SCHEDULED = "SCHEDULED";
	public static final String ALL = "ALL";

	public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();
}
