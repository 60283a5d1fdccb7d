/*
 * Gson wrapper that holds one String, the account number from the JSON unmasked property.
 */
package com.talrolio.mobile.bank.services.loans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FullAccountNumber implements Serializable{

    private static final long serialVersionUID = 7463356335298508639L;

    @SerializedName("unmasked")
    public String unmasked;
}
