package com.talrolio.mobile.card.payment.bankaccounts.beans;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The fields of a bank account to add (or verify), or to put in place of a stored one, under the
 * names the requests send them.
 */
public class AddBankAccountRequestData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, String> addBankParams = new HashMap<String, String>();

	private final Map<String, String> updateBankParams = new HashMap<String, String>();

	/** An account to add or verify. */
	public AddBankAccountRequestData(final String routingNumber, final String accountNumber,
			final String accountType, final String nickName) {
		addBankParams.put("bankRoutingNbr", routingNumber);
		addBankParams.put("bankAcctNbr", accountNumber);
		addBankParams.put("accountType", accountType);
		addBankParams.put("nickName", nickName);
	}

	/** New values for the stored account that the old short name and hashed numbers identify. */
	public AddBankAccountRequestData(final String routingNumber, final String accountNumber,
			final String accountType, final String nickName, final String oldBankShortName,
			final String oldHashedBankAcctNbr, final String oldHashedBankRoutingNbr) {
		this(routingNumber, accountNumber, accountType, nickName);
		updateBankParams.putAll(addBankParams);
		updateBankParams.put("oldBankShortName", oldBankShortName);
		updateBankParams.put("oldHashedBankAcctNbr", oldHashedBankAcctNbr);
		updateBankParams.put("oldHashedBankRoutingNbr", oldHashedBankRoutingNbr);
	}

	public Map<String, String> getAddBankParams() {
		return addBankParams;
	}

	public Map<String, String> getUpdateBankParams() {
		return updateBankParams;
	}
}
