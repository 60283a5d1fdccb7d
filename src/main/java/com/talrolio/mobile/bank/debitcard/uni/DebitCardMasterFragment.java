package com.talrolio.mobile.bank.debitcard.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class DebitCardMasterFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
