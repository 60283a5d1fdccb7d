package com.talrolio.mobile.card.balancetransfer.utils;

/**
 * Service call kinds. Reordering them changes their ordinals.
 */
public enum BtConstants$ServiceType{
	GetCalculateSavings,
	MonthlyPaymentEstimator
}
