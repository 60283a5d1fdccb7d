package com.talrolio.mobile.card.balancetransfer.utils;

/**
 * Keys for the spannable text segments. Reordering them changes their ordinals.
 */
public enum BtConstants$BtSpannableText{
	BalancePaidOff,
	MinimumMontlyPayment,
	LearnMore
}
