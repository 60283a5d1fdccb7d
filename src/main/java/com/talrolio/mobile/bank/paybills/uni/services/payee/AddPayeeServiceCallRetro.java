package com.talrolio.mobile.bank.paybills.uni.services.payee;

import java.io.Serializable;

/**
 * TODO
 */
public class AddPayeeServiceCallRetro implements Serializable {

	private static final long serialVersionUID = 1L;
}
