package com.talrolio.mobile.bank.services.atm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ATMs that the bank's ATM search found near a place.
 */
public class ListAtmDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<AtmDetail> atms = new ArrayList<AtmDetail>();
}
