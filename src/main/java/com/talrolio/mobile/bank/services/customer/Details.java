package com.talrolio.mobile.bank.services.customer;

import java.io.Serializable;

/**
 * TODO
 */
public class Details implements Serializable {

	private static final long serialVersionUID = 1L;
}
