package com.talrolio.mobile.card.fastcheck.uni.helper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An amount of the quick view service's answer: its raw value and its display text.
 */
public class ValueAndFormatted implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("value")
	public String value;

	@SerializedName("formatted")
	public String formatted;
}
