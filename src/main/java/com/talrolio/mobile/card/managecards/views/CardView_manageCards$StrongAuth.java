package com.talrolio.mobile.card.managecards.views;

/**
 * Which flow a strong-auth success resumes: notifying the activation listener, or opening chip and
 * PIN.
 */
public enum CardView_manageCards$StrongAuth {
	StrongAuthActivateCard, StrongAuthChipAndPin
}
