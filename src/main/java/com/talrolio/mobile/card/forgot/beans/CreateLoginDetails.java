/*
 * Extends the common registration account-details type with email, password and confirmation
 * fields, forming the object submitted to create a login.
 */
package com.talrolio.mobile.card.forgot.beans;

import com.talrolio.mobile.common.shared.Struct;

@Struct
public class CreateLoginDetails extends com.talrolio.mobile.common.services.auth.registration.AccountInformationDetails {

    private static final long serialVersionUID = -8474388982680521271L;

    public String email;
    public String password;
    public String passwordConfirm;
    public String userIdConfirm;
}
