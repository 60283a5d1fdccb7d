package com.talrolio.mobile.bank.services.smc;

import java.io.Serializable;

/**
 * TODO
 */
public class MessageCount implements Serializable {

	private static final long serialVersionUID = 1L;
}
