package com.talrolio.mobile.bank.services.quickview;

import java.io.Serializable;

/**
 * The quick view's status: whether this device is bound to the customer (shows their balances
 * before sign-in).
 */
public class GetQuickViewStatusResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean deviceBoundToCustomer;
}
