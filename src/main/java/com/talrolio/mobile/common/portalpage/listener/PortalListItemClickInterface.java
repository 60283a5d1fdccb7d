package com.talrolio.mobile.common.portalpage.listener;

import android.content.Context;

import com.talrolio.mobile.common.portalpage.utils.PortalAccountType;

/**
 * What a tap on the portal page's account list leads to: the account itself or one of its box's
 * links, in the card app (by account key) or the bank app (by account index).
 */
public interface PortalListItemClickInterface {

	/** The portal page's taps: an account chosen, or one of its links. */
	enum PortalPageClickType {
		CARD_ACCOUNT_SELECTED, CARD_FICO_CREDIT_SCORE_LINK, CARD_MAKE_A_PAYMENT_LINK,
		BANK_ACCOUNT_SELECTED, BANK_DEPOSIT_A_CHECK_LINK, BANK_PAY_BILLS_LINK, BANK_TRANSFER_LINK,
		BANK_VIEW_ACTIVITY_LINK, BANK_PAY_LOANS_LINK
	}

	void navigateCardAction(Context context, PortalPageClickType clickType, String accountName);

	void navigateBankAction(Context context, PortalPageClickType clickType, int accountIndex,
			PortalAccountType bankAccountType);
}
