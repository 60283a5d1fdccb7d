package com.talrolio.mobile.bank.atm;

import java.io.Serializable;

/**
 * TODO
 */
public class AtmModalFactory implements Serializable {

	private static final long serialVersionUID = 1L;

	public static Object createAtmModal(final Activity arg0, final AtmMapFragment arg1, final String arg2, final String arg3, final String arg4, final String arg5) {
		return null;
	}
}
