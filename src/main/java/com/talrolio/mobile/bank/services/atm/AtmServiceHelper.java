package com.talrolio.mobile.bank.services.atm;

import java.io.Serializable;

/**
 * TODO
 */
public class AtmServiceHelper implements Serializable {

	private static final long serialVersionUID = 1L;
}
