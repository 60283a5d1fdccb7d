package com.talrolio.mobile.common.ui;

/**
 * What the account toggle shows of the signed-in card: its name and the last digits of its
 * number.
 */
public class CardInfoForToggle {

	private final String cardAccountName;

	private final String cardEndingDigits;

	public CardInfoForToggle(final String cardAccountName, final String cardEndingDigits) {
		this.cardAccountName = cardAccountName;
		this.cardEndingDigits = cardEndingDigits;
	}

	public String getCardAccountName() {
		return cardAccountName;
	}

	public String getCardEndingDigits() {
		return cardEndingDigits;
	}
}
