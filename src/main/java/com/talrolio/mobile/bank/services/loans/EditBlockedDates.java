package com.talrolio.mobile.bank.services.loans;

import java.io.Serializable;

/**
 * This class represents edit loans details response.
 */
public class EditBlockedDates implements Serializable {

	/**
	 * start and end arrive as strings, and nothing here parses or orders them.
	 */
	private static final long serialVersionUID = -5041429101318140881L;

	/**
	 * This element identifies the start of the freeze period which can be due already.
	 */
	public String start;


	/**
	 * This element identifies the end of the freeze period which can be due already.
	 */
	public String end;
}
