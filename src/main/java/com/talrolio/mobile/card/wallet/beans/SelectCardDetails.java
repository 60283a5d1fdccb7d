package com.talrolio.mobile.card.wallet.beans;

import java.io.Serializable;

/**
 * A card the user can pick to add to a phone wallet: its account's type and holder, the card's
 * sequence id and image, and the authorized buyer it belongs to.
 */
public class SelectCardDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String customerTypeCode;
	private final String name;
	private final String cardSequenceId;
	private final String cardType;
	private final String authBuyerId;

	public SelectCardDetails(final String customerTypeCode, final String name, final String cardSequenceId,
			final String cardType, final String authBuyerId) {
		this.customerTypeCode = customerTypeCode;
		this.name = name;
		this.cardSequenceId = cardSequenceId;
		this.cardType = cardType;
		this.authBuyerId = authBuyerId;
	}

	public String getCustomerTypeCode() {
		return customerTypeCode;
	}

	public String getName() {
		return name;
	}

	public String getCardSequenceId() {
		return cardSequenceId;
	}

	public String getCardType() {
		return cardType;
	}

	public String getAuthBuyerId() {
		return authBuyerId;
	}
}
