package com.talrolio.mobile.bank.transfer;

import java.io.Serializable;

/**
 * TODO
 */
public class BankTransferStepOneFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
