/*
 * Gson model of a phone number: type, number and formatted are read verbatim from the JSON
 * properties of those names.
 */
package com.talrolio.mobile.bank.services.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhoneNumber implements Serializable {

    private static final long serialVersionUID = -2484330274267058158L;

    @SerializedName("type")
    public String type;

    @SerializedName("number")
    public String number;

    @SerializedName("formatted")
    public String formatted;
}
