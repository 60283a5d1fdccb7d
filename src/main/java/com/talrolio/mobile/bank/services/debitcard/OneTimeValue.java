package com.talrolio.mobile.bank.services.debitcard;

import java.io.Serializable;

/**
 * TODO
 */
public class OneTimeValue implements Serializable {

	private static final long serialVersionUID = 1L;
}
