package com.talrolio.mobile.bank.services.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class maps to the money class in Messages. 
 * It contains the value and formatted values of a money element.
 *
 */
public class Money implements Serializable {

    /**
     * value binds to a long, so the JSON value must be a whole number. formatted is display text
     * and is kept as sent.
     */
    private static final long serialVersionUID = 339533576392958378L;

    /**
     * The value of the amount
     */
    @SerializedName("value")
    public long value;
    
    
    /**
     *Formats value to a string with decimal place and currency symbol according to locale
     */
    @SerializedName("formatted")
    public String formatted;

}
