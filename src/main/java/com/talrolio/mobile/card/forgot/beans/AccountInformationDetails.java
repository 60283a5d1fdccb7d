/*
 * Plain serializable holder for account-verification input: user ID, account number, social
 * security number, birth date and card expiry, all strings; Gson maps the SSN to the annotated
 * JSON key.
 */
package com.talrolio.mobile.card.forgot.beans;

import com.talrolio.mobile.common.shared.Struct;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Struct
public class AccountInformationDetails implements Serializable {

    private static final long serialVersionUID = 8196921305619911757L;

    public String userId;
    
    public String acctNbr;
    @SerializedName("socialSecrityNumber")
    public String socialSecurityNumber;
    public String dateOfBirthMonth;
    public String dateOfBirthDay;
    public String dateOfBirthYear;
    public String expirationMonth;
    public String expirationYear;
}
