package com.talrolio.mobile.bank.auth.strong.oob.uni.helper;

import java.io.Serializable;

/**
 * A choice of the out-of-band step's table: the channel (its name), how it shows and the kind of
 * delivery (its radio button's name).
 */
public class OutOfBandRadioContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String contact;

	private final String radioName;

	private final String channel;

	public OutOfBandRadioContent(final String contact, final String radioName, final String channel) {
		this.contact = contact;
		this.radioName = radioName;
		this.channel = channel;
	}

	/** @return the channel's name, which the code request names */
	public String getChannel() {
		return channel;
	}

	/** @return how the channel shows (the phone number, the address) */
	public String getChannelName() {
		return contact;
	}

}
