/*
 * Holds the payee list and looks payees up by id.
 */
package com.talrolio.mobile.bank.services.payee;

import java.io.Serializable;
import java.util.List;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;

/**
 * ListPayeeDetail List of payee details
 */
public class ListPayeeDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<PayeeDetail> payees;

	public String getNameFromId(final String id) {
		// initializing PayeeName to empty string
		String payeeName = "";

		// The loop does not break, so the last match wins: ids [a, b, a] with nicknames [x, y, z]
		// give z, and no match gives an empty string.
		for (final PayeeDetail detail : payees) {
			if (detail.id.equals(id)) {
				payeeName = detail.nickName;
			}
		}
		return payeeName;
	}
	
	public PayeeDetail getPayeeFromId(final String id) {
		// initializing PayeeDetail to null
		PayeeDetail foundPayee = null;

		// Stops at the first match and returns null when none matches.
		for (final PayeeDetail detail : payees) {
			if (detail.id.equals(id)) {
				foundPayee = detail;
				break;
			}
		}
		return foundPayee;
	}
}
