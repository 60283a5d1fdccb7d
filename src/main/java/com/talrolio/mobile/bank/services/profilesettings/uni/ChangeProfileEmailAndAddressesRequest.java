/*
 * Serializable request with an email and a list of address requests. The list starts empty, so
 * entries can be added without a null check.
 */
package com.talrolio.mobile.bank.services.profilesettings.uni;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChangeProfileEmailAndAddressesRequest implements Serializable{

	private static final long serialVersionUID = 6526008857981278876L;
	public List<ChangeProfileAddressesRequest> changeProfileAddressList = new ArrayList<ChangeProfileAddressesRequest>();
	public String email;
	
		
}
