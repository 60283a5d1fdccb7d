package com.talrolio.mobile.bank.auth.strong.oob.uni.helper;

import java.io.Serializable;

/**
 * The code was right: the session is strongly authenticated (and the device remembered, when asked).
 */
public class AnswerChallengeResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean bindDevice;
}
