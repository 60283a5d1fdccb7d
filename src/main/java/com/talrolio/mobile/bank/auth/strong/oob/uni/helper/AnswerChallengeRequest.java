package com.talrolio.mobile.bank.auth.strong.oob.uni.helper;

import java.io.Serializable;

/**
 * The one-time code the customer received, and whether the device is to be remembered.
 */
public class AnswerChallengeRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	public String identificationCode;

	public boolean bindDevice;
}
