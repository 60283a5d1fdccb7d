/*
 * Shared balance-transfer names: two enums, BtSpannableText with three values and ServiceType with
 * two, alongside ten nested static classes that declare no members.
 */
package com.talrolio.mobile.card.balancetransfer.utils;

public class BtConstants {

	public static class AddContinueSaveButton {
	}

	public static class BTVerifyPageConstants {
	}

	public enum BtSpannableText{
		BalancePaidOff,
		MinimumMontlyPayment,
		LearnMore
	}

	public static class EnterAccountStep {
	}

	public static class EnteredAccountList {
	}

	public static class ErrorCode {
	}

	public static class Misc {
	}

	public static class Mpe {
	}

	public static class OfferList {
	}

	public static class PaymentEstimator {
	}

	public static class SelectBankAccount {
	}

	public enum ServiceType{
		GetCalculateSavings,
		MonthlyPaymentEstimator
	}
}
