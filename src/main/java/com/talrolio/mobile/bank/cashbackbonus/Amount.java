/*
 * A money amount mapped from JSON as a display string plus an int value, with nothing keeping the
 * two in step.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Amount implements Serializable {
	
	private static final long serialVersionUID = -6860756251402307241L;
	@JsonProperty("formatted")
	public String formatted;
	@JsonProperty("value")
	public int value;
}
