package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import java.io.Serializable;

/**
 * TODO
 */
public class PhoneNumberFilter implements Serializable {

	private static final long serialVersionUID = 1L;
}
