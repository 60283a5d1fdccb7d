package com.talrolio.mobile.card.payment.bankaccounts.beans;

import java.io.Serializable;
import java.util.List;

/** AddBankAccountRequestData */
public class AddBankAccountRequestData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Object> addBankParams;
	private List<Object> updateBankParams;

	public List<Object> getAddBankParams() {
		return addBankParams;
	}

	public List<Object> getUpdateBankParams() {
		return updateBankParams;
	}

}
