/*
 * Gson-mapped wrapper holding a single long read from the JSON key value.
 */
package com.talrolio.mobile.bank.services.debitcard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Numbercard implements Serializable {
	

	@SerializedName("value")
    public long value;
	
    private static final long serialVersionUID = 339533576392958378L;
}
