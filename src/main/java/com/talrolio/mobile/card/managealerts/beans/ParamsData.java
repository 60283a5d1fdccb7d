/*
 * Holds one code and value pair from a preference's params list, mapped from the JSON keys
 * parmCode and parmValue.
 */
package com.talrolio.mobile.card.managealerts.beans;

import com.google.gson.annotations.SerializedName;

public class ParamsData {
    @SerializedName("parmCode")
    private String parmCode;

    @SerializedName("parmValue")
    private String parmValue;

    /**
     * @param parmCode
     *            the parmCode to set
     */
    public void setParmCode(final String parmCode) {
        this.parmCode = parmCode;
    }

    /**
     * Returns null when the JSON has no parmValue, because nothing initializes the field.
     */
    public String getParmValue() {
        return parmValue;
    }

    /**
     * @param parmValue
     *            the parmValue to set
     */
    public void setParmValue(final String parmValue) {
        this.parmValue = parmValue;
    }

}
