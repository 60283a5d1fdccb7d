/*
 * Gson model carrying two strings from a JSON response, content and id, kept as raw text with no
 * further parsing.
 */
package com.talrolio.mobile.bank.services.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OtisResponse implements Serializable {

	private static final long serialVersionUID = -5886615067125174686L;

	@SerializedName("content")
	public String content;

	@SerializedName("id")
	public String id;
}
