package com.talrolio.mobile.bank.transfer.ui.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class BankTransferFrequencyWidget implements Serializable {

	private static final long serialVersionUID = 1L;

	public void setArguments(final Bundle arg0) {
	}
	public void setRetainInstance(final boolean arg0) {
	}
}
