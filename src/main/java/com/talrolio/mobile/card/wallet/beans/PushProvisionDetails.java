package com.talrolio.mobile.card.wallet.beans;

import java.io.Serializable;

/**
 * The wallet service's answer for adding a card to a phone wallet: the card's opaque payment data
 * for the wallet, its last four digits and the card member's name to show.
 */
public class PushProvisionDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public String opcData;

	public String cardLastFour;

	public String cmName;
}
