package com.talrolio.mobile.bank.services.customer;

import java.io.Serializable;

/**
 * A sub-item of a feature open to the customer (a drawer section's item).
 */
public class Children implements Serializable {

	private static final long serialVersionUID = 1L;

	public String key;

	public String name;
}
