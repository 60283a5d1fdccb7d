package com.talrolio.mobile.bank.paybills.uni.helper.payee;

import java.io.Serializable;

/**
 * TODO
 */
public class SearchPayeeResult implements Serializable {

	private static final long serialVersionUID = 1L;
}
