package com.talrolio.mobile.bank.transfer.ui.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class BankTransferTermsFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
