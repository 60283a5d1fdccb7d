package com.talrolio.mobile.bank.services.smc;

import java.io.Serializable;

/**
 * TODO
 */
public class SMCMessageAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
}
