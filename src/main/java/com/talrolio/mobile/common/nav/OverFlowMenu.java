package com.talrolio.mobile.common.nav;

import java.io.Serializable;

/**
 * TODO
 */
public class OverFlowMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object add(final String arg0, final Object arg1) {
		return null;
	}
	public Object getMenuOptions() {
		return null;
	}
}
