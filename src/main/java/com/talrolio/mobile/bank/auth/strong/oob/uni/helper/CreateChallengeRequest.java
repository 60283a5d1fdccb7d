package com.talrolio.mobile.bank.auth.strong.oob.uni.helper;

import java.io.Serializable;

/**
 * Asks for a one-time code to be sent to a channel by a delivery method (text, voice, email).
 */
public class CreateChallengeRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	public String channel;

	public String deliveryMethod;
}
