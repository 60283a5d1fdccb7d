package com.talrolio.mobile.bank.atm;

import java.io.Serializable;
import java.util.List;

/**
 * TODO
 */
public class SearchNearbyFragment implements Serializable {

	private static final long serialVersionUID = 1L;

	public void setArguments(final Bundle arg0) {
	}
	public static List<Object> cachedResults;
}
