/*
 * Gson model whose four String fields take name parts straight from JSON properties.
 */
package com.talrolio.mobile.bank.services.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Name implements Serializable{

    private static final long serialVersionUID = 6648021748646124016L;

    /**
     * This field is called type but reads the JSON givenName property.
     */
    @SerializedName("givenName")
    public String type;

    @SerializedName("formatted")
    public String formatted;

    @SerializedName("middleName")
    public String middleName;

    @SerializedName("familyName")
    public String familyName;
}
