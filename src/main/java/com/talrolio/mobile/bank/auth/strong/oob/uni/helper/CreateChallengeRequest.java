package com.talrolio.mobile.bank.auth.strong.oob.uni.helper;

import java.io.Serializable;

/**
 * TODO
 */
public class CreateChallengeRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object channel;
	public Object deliveryMethod;
}
