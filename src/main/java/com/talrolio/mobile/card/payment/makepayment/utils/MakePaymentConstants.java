package com.talrolio.mobile.card.payment.makepayment.utils;

/**
 * Used to hold all constants that are used uniquely by the Make Payment module
 * of the application.
 * 
 */
public class MakePaymentConstants {

	public static enum SelectedAdditionalPaymentOption {
		OutstandingCurrentBalance, OutstandingStatementBalance, EstimatedPayOffAmount
	};
	
	public static enum SelectedRadioOption {
		CURRENTBALANCE, STATEMENTBALANCE, MNIMUMPAYMENT, OTHERAMOUNT
	}

	public static enum PaymentType {
		FULL_CBB_PAYMENT, BANK_AND_CBB_PAYMENT, ONLY_BANK_PAYMENT
	}

	public enum paymentMode {
		EDITPAYMENT, MAKEPAYMENT
	}
	
	public enum ServiceType{
		MAKEPAYMENT,PENDINGPAYMENT
	}
	
	/**
	 * Static, so one value is shared across the process and stays set until it is reassigned.
	 */
	public static ConfirmationBackButton confirmationBackButton;
	
	public static enum ConfirmationBackButton {
		SAVE_TO_PHOTOS_STATE, PAYMENT_SUMMARY_STATE
	}
	
	/**
	 * PAYMENT_DATA_UNDEFINED is returned by EditPaymentValidator when no EditPayment is given.
	 */
	public static enum MessageType {
		VALID, INFORMATION, ERROR, WARNING, PAYMENT_DATA_UNDEFINED
	}

}
