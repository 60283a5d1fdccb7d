/*
 * Serializable set of account identification values: user id, account number, birth date and
 * expiry split into parts, and a social security number that Jackson writes and reads under the
 * explicit key in its annotation.
 */
package com.talrolio.mobile.common.services.auth.registration;

import com.talrolio.mobile.common.shared.Struct;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@Struct
public class AccountInformationDetails implements Serializable {

	private static final long serialVersionUID = 8196921305619911757L;

	public String userId;
	public String acctNbr;
	public String dateOfBirthMonth;
	public String dateOfBirthDay;
	public String dateOfBirthYear;
	public String expirationMonth;
	public String expirationYear;
	@JsonProperty("socialSecrityNumber")
	public String socialSecurityNumber;
}
