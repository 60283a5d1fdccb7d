/*
 * Gson model holding two strings from JSON, formattedDate and date; no parsing happens here, so
 * both stay raw text.
 */
package com.talrolio.mobile.bank.services.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Date implements Serializable {

	private static final long serialVersionUID = 1420312469235921895L;

	@SerializedName("formattedDate")
	public String formattedDate;

	@SerializedName("date")
	public String date;

}
