package com.talrolio.mobile.bank.debitcard.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class DebitCardPrePopulateFragment implements Serializable {

	private static final long serialVersionUID = 1L;

	public static boolean cardActivated;
	public static boolean pinChanged;
}
