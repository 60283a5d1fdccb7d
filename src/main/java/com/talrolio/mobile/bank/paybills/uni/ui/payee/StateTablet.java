package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson fills the fields from the JSON keys "code" and "name".
 */
public final class StateTablet implements Serializable {

    private static final long serialVersionUID = 2103714118742996059L;

    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

}
