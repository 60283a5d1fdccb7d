/*
 * Extends the common registration account-details type with a new password and its confirmation,
 * each bound by Gson to a JSON key of the same name.
 */
package com.talrolio.mobile.card.forgot.beans;

import com.talrolio.mobile.common.shared.Struct;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Struct
public class ForgotPasswordTwoDetails
        extends com.talrolio.mobile.common.services.auth.registration.AccountInformationDetails implements Serializable {

    private static final long serialVersionUID = 5094796037192037185L;

    @SerializedName("password")
    public String password;
    @SerializedName("passwordConfirm")
    public String passwordConfirm;
}
