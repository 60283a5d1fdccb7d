/*
 * Adds a user id with its confirmation, a password with its confirmation and an email to the
 * inherited account fields; its own userId field hides the inherited one, so the declared type
 * decides which copy is read.
 */
package com.talrolio.mobile.card.services.auth.registration;

import com.talrolio.mobile.common.services.auth.registration.AccountInformationDetails;
import com.talrolio.mobile.common.shared.Struct;

@Struct
public class CreateLoginDetails extends AccountInformationDetails {

	private static final long serialVersionUID = -8474388982680521271L;

	public String userIdConfirm;
	public String password;
	public String passwordConfirm;
	public String email;
	public String userId;
}
