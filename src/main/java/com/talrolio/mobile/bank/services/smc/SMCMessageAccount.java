package com.talrolio.mobile.bank.services.smc;

import java.io.Serializable;

/**
 * The account a new secure message is about: its id.
 */
public class SMCMessageAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
}
