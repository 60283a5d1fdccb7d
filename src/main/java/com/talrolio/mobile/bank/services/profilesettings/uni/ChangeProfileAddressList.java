/*
 * Serializable holder that wraps a single GetHomeAddresses value in a public field.
 */
package com.talrolio.mobile.bank.services.profilesettings.uni;

import java.io.Serializable;

public class ChangeProfileAddressList implements Serializable{

	private static final long serialVersionUID = 1L;

	public GetHomeAddresses changeProfileAddressList;
	

}
