package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.utils;

/** Choices of the partner gift cards and e-certificates screens. */
public class PartnerGiftCardsConstants {

	/** what the user redeems for */
	public enum RedeemOption {
		GIFT_CARDS, E_CERTS
	}

	/** which partners the landing screen lists */
	public enum ServiceType {
		ALL_PARTNER, BEST_VAL, CATEGORY_PARTNER
	}

	/** what a partner's modal shows */
	public enum ModalType {
		PARTNER_DESCRIPTION, PARTNER_TERMS, REDEMPTION_INSTRUCTION
	}
}
