package com.talrolio.mobile.bank.atm;

import java.io.Serializable;

/**
 * TODO
 */
public class SearchByLocationFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
