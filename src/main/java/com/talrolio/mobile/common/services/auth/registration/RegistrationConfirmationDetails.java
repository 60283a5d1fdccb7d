/*
 * Adds a fraud verification flag, email and acctLast4 to the account fields; it declares its own
 * userId, which hides the inherited one, and the flag's JSON key is fixed by its annotation.
 */
package com.talrolio.mobile.common.services.auth.registration;

import com.talrolio.mobile.common.shared.Struct;
import com.fasterxml.jackson.annotation.JsonProperty;

@Struct
public class RegistrationConfirmationDetails extends AccountInformationDetails {

	private static final long serialVersionUID = 4196814231958589918L;

	@JsonProperty("isFraudVerficationStatusA")
	public boolean isFraudVerficationStatusA;
	public String email;
	public String acctLast4;
	public String userId;
}
