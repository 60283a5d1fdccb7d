package com.talrolio.mobile.bank.services.smc;

import java.io.Serializable;

/**
 * TODO
 */
public class SmcValueParser implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object getDisplayPairs(final String arg0) {
		return null;
	}
	public void saveParentLists(final String arg0, final String arg1) {
	}
	public Object saveTitles(final String arg0) {
		return null;
	}
}
