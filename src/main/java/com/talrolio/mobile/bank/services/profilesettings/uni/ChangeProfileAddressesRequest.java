package com.talrolio.mobile.bank.services.profilesettings.uni;

import java.io.Serializable;

/**
 * The domain class which serves as the request object for
 * service call for updating profile details.
 *
 */
public class ChangeProfileAddressesRequest implements Serializable{

	private static final long serialVersionUID = -4773772459090206141L;
	/**
	 * These fields have no SerializedName, so Gson uses each field name as the JSON key. A rename
	 * changes the key.
	 */
	public String category;
	public String streetAddress;
	public String extendedAddress;
	public String region;
	public String locality;
	public String postalCode;
}
