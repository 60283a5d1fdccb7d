/*
 * Validates payment choices against the payment cached by MakePaymentUtil, so that cache must be
 * filled before any check runs. Each validate method fetches the payment, parses its string
 * balances as doubles and walks an ordered chain of checks. The first matching check yields a
 * ValidationInfo of type ERROR or INFORMATION with a message built from string resources. If none
 * matches, the result is VALID with a null message, and a missing cached payment gives
 * PAYMENT_DATA_UNDEFINED.
 */
package com.talrolio.mobile.card.payment.makepayment.utils;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.payment.makepayment.bean.MakePayment;
import com.talrolio.mobile.card.payment.makepayment.bean.ValidationInfo;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.MessageType;

public class PaymentValidator {
	
	public static ValidationInfo validateCurrentBalance(Context context) {
		ValidationInfo info = null;
		MakePayment data = MakePaymentUtil.getMakePayment(context);
		if (data != null) {
			boolean has_pending_payment = data.isHasPendingPayments();
			double current_balance = Double.parseDouble(data.getOutstandingCurrBal());
			
			// Blocked whenever a pending payment exists and the outstanding current balance is
			// positive. The message shows that balance through formatAmount, so 250.0 appears as
			// "250.0".
			if (has_pending_payment && current_balance > 0.00) {
				info = createValidationInfo(
						String.format(getStringResource(context, R.string.current_balance_statement_or_min_payment_exceed_current_balance), 
								MakePaymentUtil.formatAmount(Double.toString(current_balance))),
						MessageType.ERROR);
			} else {
				// The current balance value is valid!!
				info = createValidationInfo(null, MessageType.VALID);
			}
		} else {
			info = createValidationInfo(null, MessageType.PAYMENT_DATA_UNDEFINED);
		}
		
		return info;
	}
	
	public static ValidationInfo validateStatementBalance(Context context) {
		ValidationInfo info = null;
		MakePayment data = MakePaymentUtil.getMakePayment(context);
		if (data != null) {
			boolean has_pending_payment = data.isHasPendingPayments();
			double last_statement_balance = Double.parseDouble(data.getLastStatementBalance());
			double current_balance = Double.parseDouble(data.getOutstandingCurrBal());
			double current_bal_stmt = Double.parseDouble(data.getOutstandingStmtBal());
			// The checks run in order: a non-positive last statement balance wins over an
			// already-paid outstanding statement balance. That in turn wins over a last statement
			// balance larger than the current balance.
			if (last_statement_balance <= 0) {
				info = createValidationInfo(getStringResource(context, R.string.statement_balance_is_less_than_zero), MessageType.ERROR);
			} else if (current_bal_stmt <= 0.00) { 
				info = createValidationInfo(getStringResource(context, R.string.statement_balance_already_paid), MessageType.ERROR);
			} else if (last_statement_balance > current_balance) { 
				info = createValidationInfo(
						String.format(getStringResource(context, R.string.current_balance_statement_or_min_payment_exceed_current_balance),
								MakePaymentUtil.formatAmount(Double.toString(current_balance))), MessageType.ERROR);
			} else {
				info = createValidationInfo(null, MessageType.VALID);
			}
		} else {
			info = createValidationInfo(null, MessageType.PAYMENT_DATA_UNDEFINED);
		}
		
		return info;
	}
	
	public static ValidationInfo validateMinimumPayment(Context context) {
		ValidationInfo info = null;
		MakePayment data = MakePaymentUtil.getMakePayment(context);
		if (data != null) {
			boolean has_pending_payment = data.isHasPendingPayments();
			boolean has_posted_payment = data.isHasPostedPayments();
			double minimum_payment = Double.parseDouble(data.getMinimumPayment());
			double current_balance = Double.parseDouble(data.getOutstandingCurrBal());
			
			// A zero minimum payment is always an error. The message says it is already paid when
			// any pending or posted payment exists, and that none is required otherwise.
			if (minimum_payment == 0) {
				if (!has_pending_payment && !has_posted_payment) {
					info = createValidationInfo(getStringResource(context, R.string.no_minimum_payment_is_required), MessageType.ERROR);
				} else {
					info = createValidationInfo(getStringResource(context, R.string.minimum_payment_already_paid), MessageType.ERROR);
				}
			} else if (minimum_payment > current_balance) { 
				info = createValidationInfo(
						String.format(getStringResource(context, R.string.current_balance_statement_or_min_payment_exceed_current_balance), 
								MakePaymentUtil.formatAmount(Double.toString(current_balance))), MessageType.ERROR);
			} else {
				info = createValidationInfo(null, MessageType.VALID);
			}
		} else {
			info = createValidationInfo(null, MessageType.PAYMENT_DATA_UNDEFINED);
		}
		
		return info;
	}
	
	public static ValidationInfo validateAmount(Context context, Double amount) {			
		ValidationInfo info = null;
		MakePayment data = MakePaymentUtil.getMakePayment(context);
		if (data != null) {
			boolean has_pending_payment = data.isHasPendingPayments();
			boolean has_posted_payment = data.isHasPostedPayments();
			double current_balance_plus_buffer = getAdjustedBalance(data);
			double current_balance = Double.parseDouble(data.getOutstandingCurrBal());
			// The limit is the buffered balance from getAdjustedBalance minus the pending amount,
			// if any. For example, a revolver with balance 500 and pending 100 gets 550 - 100 =
			// 450, so an amount of 460 is rejected.
			double available_balance = current_balance_plus_buffer - (has_pending_payment ? Double.parseDouble(data.getPendingPayAmt()) : 0.00);
			
			if (amount == null) {
				info = createValidationInfo(getStringResource(context, R.string.payment_amount_is_required), MessageType.ERROR);
			} else if (amount < 0.01 || amount >= 100000.00) {
				info = createValidationInfo(getStringResource(context, R.string.enter_valid_amount), MessageType.ERROR);
			} else if (amount > available_balance) {
				info = createValidationInfo(
						String.format(getStringResource(context, R.string.other_amount_exceed_current_balance), 
								MakePaymentUtil.formatAmount(Double.toString(available_balance))),
						MessageType.ERROR);
			} else if (has_pending_payment && 
					has_posted_payment && 
					amount < current_balance) {
				
				info = createValidationInfo(String.format(getStringResource(context, R.string.pending_payment_post), 
						MakePaymentUtil.formatAmount(data.getPendingPayAmt()), data.getCurrentDate()), MessageType.INFORMATION);
				
			} else {
				info = createValidationInfo(null, MessageType.VALID);
			}
		} else {
			info = createValidationInfo(null, MessageType.PAYMENT_DATA_UNDEFINED);
		}
		
		return info;
	}

	public static String getStringResource(Context context, int id) {
		return context.getResources().getString(id);
	}
	
	public static ValidationInfo createValidationInfo(String message, MessageType messageType) {
		return new ValidationInfo(messageType, message);
	}
	
	/**
	 * Revolvers get a 10% allowance over the current balance, so 1000 becomes 1100; other accounts
	 * use the balance as is. This reads getCurrentBalance, not the outstanding balance used by the
	 * other checks.
	 */
	public static double getAdjustedBalance(MakePayment data) {
		double current_balance = Double.parseDouble(data.getCurrentBalance());
		double current_balance_percent_buffer = data.isRevolver() ? current_balance * 1.10 : current_balance;
		
		return current_balance_percent_buffer;
	}
}
