package com.talrolio.mobile.bank.services.profilesettings.uni;

import java.io.Serializable;

/**
 * The domain class which serves as the request object for
 * service call for updating profile details.
 *
 */
public class ChangeProfileRequest implements Serializable{

	private static final long serialVersionUID = 4501104561527239467L;
	/**
	 * No annotation, so Gson writes this field under the key email.
	 */
	public String email;
	

}
