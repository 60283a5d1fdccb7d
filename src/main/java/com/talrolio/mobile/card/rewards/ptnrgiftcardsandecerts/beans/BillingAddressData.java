package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.beans;

import java.io.Serializable;

/**
 * The billing address part of a partner's details (PartnerGiftCardsDetailData's billingAddr), as
 * the rewards service sends it. The screens read none of its fields.
 */
public class BillingAddressData implements Serializable {

	private static final long serialVersionUID = 1L;
}
