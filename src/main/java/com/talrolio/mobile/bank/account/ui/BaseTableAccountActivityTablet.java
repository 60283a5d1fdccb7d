package com.talrolio.mobile.bank.account.ui;

import java.io.Serializable;
import java.util.List;

/**
 * TODO
 */
public class BaseTableAccountActivityTablet implements Serializable {

	private static final long serialVersionUID = 1L;

	public void setSelection(final int arg0) {
	}
	public static List<Object> activityBundle;
	public static String updatedRoutingNumberId;
}
