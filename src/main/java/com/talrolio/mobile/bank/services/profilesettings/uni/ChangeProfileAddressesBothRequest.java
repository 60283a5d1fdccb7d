package com.talrolio.mobile.bank.services.profilesettings.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The domain class which serves as the request object for
 * service call for updating profile details.
 *
 */
public class ChangeProfileAddressesBothRequest implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Gson writes these fields under the keys addresses, phoneNumbers and email. Renaming a field
	 * must keep its annotation.
	 */
	@SerializedName("addresses")
	public GetHomeAddresses changeProfileAddressList;
	
	@SerializedName("phoneNumbers")
	public GetPhoneNumbers phoneNumbers;
		
	@SerializedName("email")
	public String email;
}
