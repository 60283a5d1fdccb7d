package com.talrolio.mobile.card.navigation;

import android.content.Context;

import com.talrolio.mobile.card.R;

import java.util.ArrayList;

/**
 * Which of the card's product menus (cash back, miles, send money) an account has, by its reward
 * program (incentive type code).
 */
public class CardMenuManager {

	private final Context context;

	public CardMenuManager(final Context context) {
		this.context = context;
	}

	/**
	 * @return the names of the product menus of the account (the card_cashback, card_miles and
	 *         card_send_money strings)
	 */
	public ArrayList<String> getMenuItems(final String incentiveTypeCode, final String incentiveCode,
			final String optionCode) {
		final ArrayList<String> items = new ArrayList<String>();
		if (new CashBackCard().isLinkedTo(incentiveTypeCode)) {
			items.add(context.getString(R.string.card_cashback));
		}
		if (new MilesCard().isLinkedTo(incentiveTypeCode)) {
			items.add(context.getString(R.string.card_miles));
		}
		if (new SendMoney().isLinkedTo(incentiveTypeCode)) {
			items.add(context.getString(R.string.card_send_money));
		}
		return items;
	}
}
