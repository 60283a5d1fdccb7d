package com.talrolio.mobile.bank.services.otis;

import java.io.Serializable;
import java.util.Comparator;

/**
 * The order of the account summary's messages: by category, then by code, then by id.
 */
public class DynamicMessageComparable implements Comparator<OtisMessagingDetails>, Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public int compare(final OtisMessagingDetails a, final OtisMessagingDetails b) {
		int order = compare(a.category, b.category);
		if (order == 0) {
			order = compare(a.code, b.code);
		}
		return order != 0 ? order : compare(a.id, b.id);
	}

	private static int compare(final String a, final String b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : 1) : -1;
		}
		return a.compareTo(b);
	}
}
