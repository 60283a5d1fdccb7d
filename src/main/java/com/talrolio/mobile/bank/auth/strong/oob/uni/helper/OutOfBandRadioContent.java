package com.talrolio.mobile.bank.auth.strong.oob.uni.helper;

import java.io.Serializable;

/**
 * TODO
 */
public class OutOfBandRadioContent implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object getChannel() {
		return null;
	}
	public Object getChannelName() {
		return null;
	}
}
