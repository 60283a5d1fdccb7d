/*
 * Gson model keeping a percentage as value and formatted, each a String, so no numeric conversion
 * happens here.
 */
package com.talrolio.mobile.bank.services.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Percentage implements Serializable {


    private static final long serialVersionUID = 2436034484547418609L;

    @SerializedName("value")
    public String value;

    @SerializedName("formatted")
    public String formatted;
}
