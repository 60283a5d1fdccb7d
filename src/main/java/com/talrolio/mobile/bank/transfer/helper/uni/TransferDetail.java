package com.talrolio.mobile.bank.transfer.helper.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class TransferDetail implements Serializable {

	private static final long serialVersionUID = 1L;
}
