package com.talrolio.mobile.bank.transfer.helper.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class OrderBy implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object getFormattedQueryParam() {
		return null;
	}
	public static String Date;
}
