package com.talrolio.mobile.bank.paybills.uni.helper.payee;

import java.io.Serializable;
import java.util.List;

public class ListPayeeDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<PayeeDetail> payees;

	public ListPayeeDetail() {

	}

	/**
	 * Returns the nickname of the last matching payee, or an empty string when none matches.
	 * Throws if payees is null.
	 */
	public String getNameFromId(String id) {
		String name = "";
		for (PayeeDetail payeeDetail : payees) {
			if (payeeDetail.id.equals(id)) {
				name = payeeDetail.nickName;
			}
		}
		return name;
	}

	/**
	 * Takes a payee ID and returns the payee with that ID or Null if it is not
	 * found.
	 * 
	 * @param id
	 *            The ID identifying this payee.
	 * @return Null if it is not found, the object otherwise.
	 */
	public PayeeDetail getPayeeFromId(String id) {
		// Returns the first match, unlike getNameFromId.
		for (final PayeeDetail payee : payees) {
			if (payee.id.equals(id)) {
				return payee;
			}
		}
		return null;
	}
}
