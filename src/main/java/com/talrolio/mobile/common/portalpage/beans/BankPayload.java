/*
 * Serializable holder for one string, which Gson reads from the JSON field "payloadText".
 */
package com.talrolio.mobile.common.portalpage.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankPayload implements Serializable {
	private static final long serialVersionUID = 1120551241724746805L;
	@SerializedName("payloadText")
	public String payload;
}
