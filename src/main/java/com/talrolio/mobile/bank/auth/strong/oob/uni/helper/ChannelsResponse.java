package com.talrolio.mobile.bank.auth.strong.oob.uni.helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One of the customer's channels for a one-time code (a phone number, an email address): its name,
 * how it shows, and how a code may reach it (text, voice, email), with the method last used active.
 * The screen marks the kinds of method it offers.
 */
public class ChannelsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;

	public String description;

	public List<DeliveryMethod> deliveryMethods = new ArrayList<DeliveryMethod>();

	private boolean text;

	private boolean voice;

	private boolean email;

	/** A way a code reaches the channel. */
	public static class DeliveryMethod implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public String description;
		public boolean active;
	}

	public boolean isText() {
		return text;
	}

	public void setText(final boolean text) {
		this.text = text;
	}

	public boolean isVoice() {
		return voice;
	}

	public void setVoice(final boolean voice) {
		this.voice = voice;
	}

	public boolean isEmail() {
		return email;
	}

	public void setEmail(final boolean email) {
		this.email = email;
	}
}
