package com.talrolio.mobile.bank.auth.strong.oob.uni.helper;

import java.io.Serializable;

/**
 * The code was sent: to what, and until when it may be used.
 */
public class CreateChallengeResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public String channel;

	public String deliveryMethod;

	public String expiresAt;
}
