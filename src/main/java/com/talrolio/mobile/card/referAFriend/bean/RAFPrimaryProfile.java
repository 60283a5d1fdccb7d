package com.talrolio.mobile.card.referAFriend.bean;

import java.io.Serializable;

/**
 * The referring card member's profile that the sharing service keeps: the email, the first name
 * and the partner's id of the user.
 */
public class RAFPrimaryProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String email;
	private final String firstName;
	private final String partnerUserId;

	public RAFPrimaryProfile(final String email, final String firstName, final String partnerUserId) {
		this.email = email;
		this.firstName = firstName;
		this.partnerUserId = partnerUserId;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getPartnerUserId() {
		return partnerUserId;
	}
}
