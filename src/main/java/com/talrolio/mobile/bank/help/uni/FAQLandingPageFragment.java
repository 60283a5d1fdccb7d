package com.talrolio.mobile.bank.help.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class FAQLandingPageFragment implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object parse;
}
