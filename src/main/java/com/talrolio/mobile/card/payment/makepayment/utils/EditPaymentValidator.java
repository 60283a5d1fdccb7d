/*
 * Checks the amounts in an EditPayment for each payment choice and returns a ValidationInfo that
 * pairs a MessageType with an optional message. Each validate method returns
 * PAYMENT_DATA_UNDEFINED with no message when the EditPayment is null, and VALID with no message
 * when no rule fails. Otherwise it returns ERROR or INFORMATION with text from string resources or
 * InfoMessageUtils. Amounts arrive as strings and are parsed with Double.parseDouble, so each one
 * read must hold a number, or a NumberFormatException is thrown.
 */
package com.talrolio.mobile.card.payment.makepayment.utils;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.payment.makepayment.bean.EditPayment;
import com.talrolio.mobile.card.payment.makepayment.bean.ValidationInfo;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.MessageType;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

public class EditPaymentValidator {


	// Revolvers are allowed 1.1 times the current balance
	public static double getAdjustedBalance(EditPayment editPayment) {
		double balance = Double.parseDouble(editPayment.getCurrentBalance());
		// For example, a current balance of "200.00" gives 220.0 for a revolver and 200.0
		// otherwise; validatePaymentAmount builds its ceiling from this value.
		return (editPayment.isRevolver()) ? balance * 1.1 : balance;
	}
	


	public static ValidationInfo validateCurrentBalance(Context context, EditPayment editPayment) {
		ValidationInfo info;
		if (editPayment != null) {
			boolean pending = editPayment.isHasPendingPayments();
			double outstanding = Double.parseDouble(editPayment.getOutstandingCurrBal());
			// Errors only when pending payments exist and some current balance is still
			// outstanding; the message shows the outstanding current balance as formatted by
			// MakePaymentUtil.
			if (pending && outstanding > 0) {
				info = createValidationInfo(
						String.format(
								InfoMessageUtils
								.getInstance()
								.getMessage(
										"current_balance_statement_or_min_payment_exceed_current_balance"),
										MakePaymentUtil.formatAmount(editPayment.getOutstandingCurrBal())),
										MessageType.ERROR);
			} else {
				info = createValidationInfo(null, MessageType.VALID);
			}
		} else {
			info = createValidationInfo(null, MessageType.PAYMENT_DATA_UNDEFINED);
		}
		return info;
	}


	public static ValidationInfo validateStatementBalance(Context context, EditPayment editPayment) {
		ValidationInfo info;
		if (editPayment != null) {
			double lsb = Double.parseDouble(editPayment.getLastStatementBalance());
			double outstandingCurrentBalance = Double.parseDouble(editPayment.getOutstandingCurrBal());
			double outstandingStatementBalance = Double.parseDouble(editPayment.getOutstandingStmtBal());
			// The checks run in order and the first failure wins. They test for a last statement
			// balance of zero or below, then a statement balance already paid off, then a
			// statement balance above the outstanding current balance; for example, 300 against an
			// outstanding current balance of 250 gives the exceed error.
			if (lsb <= 0) {
				info = createValidationInfo(getString(context,R.string.statement_balance_is_less_than_zero), MessageType.ERROR);
			} else if (outstandingStatementBalance <= 0) {
				info = createValidationInfo(getString(context,R.string.statement_balance_already_paid), MessageType.ERROR);
			} else if (lsb > outstandingCurrentBalance) {
				info = createValidationInfo(
						String.format(
								InfoMessageUtils
								.getInstance()
								.getMessage(
										"current_balance_statement_or_min_payment_exceed_current_balance"),
										MakePaymentUtil.formatAmount(editPayment.getOutstandingCurrBal())),
										MessageType.ERROR);
			} else {
				info = createValidationInfo(null, MessageType.VALID);
			}
		} else {
			info = createValidationInfo(null, MessageType.PAYMENT_DATA_UNDEFINED);
		}
		return info;
	}


	public static ValidationInfo validateMinimumPayment(Context context, EditPayment editPayment) {
		ValidationInfo info;
		if (editPayment != null) {
			boolean pending = editPayment.isHasPendingPayments();
			boolean posted = editPayment.isHasPostedPayments();
			double minimumPayment = Double.parseDouble(editPayment.getMinimumPayment());
			double outstandingCurrentBalance = Double.parseDouble(editPayment.getOutstandingCurrBal());
			// A zero minimum gives one of two errors: no minimum required when there are neither
			// posted nor pending payments, and already paid otherwise.
			if (minimumPayment == 0) {
				if (!posted && !pending) {
					info = createValidationInfo(getString(context,R.string.no_minimum_payment_is_required), MessageType.ERROR);
				} else {
					info = createValidationInfo(getString(context,R.string.minimum_payment_already_paid), MessageType.ERROR);
				}
			} else if (minimumPayment > outstandingCurrentBalance) {
				info = createValidationInfo(
						String.format(
								InfoMessageUtils
								.getInstance()
								.getMessage(
										"current_balance_statement_or_min_payment_exceed_current_balance"),
										MakePaymentUtil.formatAmount(editPayment.getOutstandingCurrBal())),
										MessageType.ERROR);
			} else {
				info = createValidationInfo(null, MessageType.VALID);
			}
		} else {
			info = createValidationInfo(null, MessageType.PAYMENT_DATA_UNDEFINED);
		}
		return info;
	}


	public static ValidationInfo validatePaymentAmount(Context context, Double amount, EditPayment editPayment) {
		ValidationInfo info;
		if (editPayment != null) {
			boolean pending = editPayment.isHasPendingPayments();
			boolean posted = editPayment.isHasPostedPayments();
			double adjustedCurrentBalance = getAdjustedBalance(editPayment);
			double outstanding = Double.parseDouble(editPayment.getOutstandingCurrBal());
			double pendingAmount = 0;
			if (pending) {
				pendingAmount = Double.parseDouble(editPayment.getPendingPayAmt());
			}
			// Ceiling for the entered amount is the adjusted balance minus any pending amount. For
			// example, a revolver with balance 200 and 50 pending gets 220 - 50 = 170, so an
			// amount of 180 is rejected with 170 shown in the message.
			double total = adjustedCurrentBalance - pendingAmount;
			// A null amount is caught here, before the range check below unboxes it.
			if (amount == null) {
				info = createValidationInfo(getString(context,R.string.payment_amount_is_required), MessageType.ERROR);
			} else if (amount < 0.01 || amount >= 100000.0) {
				info = createValidationInfo(getString(context,R.string.enter_valid_amount), MessageType.ERROR);
			} else if (amount > total) {
				info = createValidationInfo(
						String.format(getString(context,R.string.other_amount_exceed_current_balance),
								MakePaymentUtil.formatAmount(Double.toString(total))), MessageType.ERROR);
			} else if (pending && posted) {
				// With both pending and posted payments, an amount under the outstanding current
				// balance is still allowed. It returns INFORMATION, with the pending amount and
				// the current date filled into the message.
				if (amount < outstanding) {
					info = createValidationInfo(
							String.format(getString(context,R.string.pending_payment_post),
									MakePaymentUtil.formatAmount(editPayment.getPendingPayAmt()),
									editPayment.getCurrentDate()), MessageType.INFORMATION);
				} else {
					info = createValidationInfo(null, MessageType.VALID);
				}
			}else {
				info = createValidationInfo(null, MessageType.VALID);
			}
		} else {
			info = createValidationInfo(null, MessageType.PAYMENT_DATA_UNDEFINED);
		}
		return info;
	}
	
	public static ValidationInfo createValidationInfo(String message, MessageType messageType) {
		return new ValidationInfo(messageType, message);
	}

	public static String getString(Context context,int id) {
		return context.getResources().getString(id);
	}

}
