/*
 * Holds handset and tablet tooltip messages that Gson fills from JSON; with only getters, the
 * values arrive through deserialization.
 */
package com.talrolio.mobile.card.accountprofile.beans;

import com.google.gson.annotations.SerializedName;

public class AccountHelpBean {

	public String getToolTipMsgHandset() {
		return toolTipMsgHandset;
	}

	public String getToolTipMsgTablet() {
		return toolTipMsgTablet;
	}

	@SerializedName("toolTipMsg_handset")
	private String toolTipMsgHandset;

	@SerializedName("toolTipMsg_tablet")
	private String toolTipMsgTablet;

}
