package com.talrolio.mobile.bank.services.customer;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One of the app's features open to the customer (a drawer section) and its sub-items.
 */
public class Features implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;

	/** the sub-items by their key */
	public Map<String, Children> children = new LinkedHashMap<String, Children>();
}
