package com.talrolio.mobile.bank.services.customer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One of the app's features open to the customer (a drawer section) and its sub-items.
 */
public class Features implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;

	public List<Children> children = new ArrayList<Children>();
}
