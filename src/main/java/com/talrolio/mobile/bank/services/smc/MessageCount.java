package com.talrolio.mobile.bank.services.smc;

import java.io.Serializable;

/**
 * How many of the customer's secure messages are unread, as the message count call answers.
 */
public class MessageCount implements Serializable {

	private static final long serialVersionUID = 1L;

	public int unreadCount;
}
