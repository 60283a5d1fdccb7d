/*
 * Gson-mapped amount: display text from "formatted" and the number from "value", held as an int so
 * only whole numbers fit.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Amount implements Serializable {
    private static final long serialVersionUID = -6860756251402307241L;
    
    @SerializedName("formatted")
    public String formatted;
    
    @SerializedName("value")
    public int value;
}
