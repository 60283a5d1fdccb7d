package com.talrolio.mobile.card.services.push;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How many of the account's alerts are unread.
 */
public class GetPushCountBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("unreadMsgCount")
	public String unreadMsgCount;
}
