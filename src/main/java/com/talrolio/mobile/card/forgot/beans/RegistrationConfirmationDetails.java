/*
 * Extends this package's account details with the last four account digits, email and two status
 * flags; the create-login confirmation modal displays userId, acctLast4 and email.
 */
package com.talrolio.mobile.card.forgot.beans;

import com.talrolio.mobile.common.shared.Struct;
import com.google.gson.annotations.SerializedName;

@Struct
public class RegistrationConfirmationDetails extends AccountInformationDetails {

	private static final long serialVersionUID = 4196814231958589918L;

	public String acctLast4;
	public String email;
	@SerializedName("isTempLocked")
	public boolean isTempLocked;
	@SerializedName("isFraudVerficationStatusA")
	public boolean isFraudVerficationStatusA;
}
