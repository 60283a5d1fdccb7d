/*
 * Serializable request body that adds a new password and its confirmation to the inherited account
 * information fields, marked with the Struct annotation.
 */
package com.talrolio.mobile.card.services.auth.forgot;

import com.talrolio.mobile.common.services.auth.registration.AccountInformationDetails;
import com.talrolio.mobile.common.shared.Struct;

import java.io.Serializable;

/**
 * Forgot password body
 * 
 * */
@Struct
public class ForgotPasswordTwoDetails extends AccountInformationDetails implements Serializable{
	private static final long serialVersionUID = 5094796037192037185L;
	public String password;
    public String passwordConfirm;
}
