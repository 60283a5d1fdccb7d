package com.talrolio.mobile.card.chipandpin;

/**
 * Entry route; it picks the action bar title and decides whether card arguments are read.
 */
public enum ChipAndPinMasterFragment$EntersThrough {
	AccountProfile, ChipCard
}
