package com.talrolio.mobile.card.payment.makepayment.components;

import android.app.Activity;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.payment.makepayment.bean.PaymentWarning;
import com.talrolio.mobile.card.payment.makepayment.service.MakePaymentServiceClass;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.ScreenStateInterface;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * The late payment warning of the statement: what paying late costs (late fee, penalty APR) and
 * what paying only the minimum costs over time. Closing it refreshes the screen that opened it.
 */
public class LatePaymentWarningModal implements CardEventListener {

	private final Activity activity;

	private final ScreenStateInterface screen;

	public LatePaymentWarningModal(final Activity activity, final ScreenStateInterface screen) {
		this.activity = activity;
		this.screen = screen;
	}

	/** Asks for the statement's warning and shows it. */
	public void loadWarning() {
		new MakePaymentServiceClass(activity).loadPaymentWarning(this);
	}

	@Override
	public void onSuccess(final Object data) {
		Utils.hideSpinner();
		final PaymentWarning warning = (PaymentWarning) data;
		final String content = activity.getString(R.string.late_payment_warning_content,
				warning.getLateFeeWarningAmount(), warning.getPenaltyWarningMerchantAPR(),
				warning.getTotalMonthsOrYears(), warning.getTotalAmountToPay(),
				warning.getDefaultTermsPaymentAmount(), warning.getDefaultTermYears(),
				warning.getDefaultTermTotalAmount(), warning.getDefaultTermSavingsAmount());
		final EnhancedContentModal modal = new EnhancedContentModal(activity,
				activity.getString(R.string.late_payment_warning_title), content, R.string.close_text, new Runnable() {
					@Override
					public void run() {
						screen.refreshScreen();
					}
				});
		modal.show();
	}

	@Override
	public void OnError(final Object error) {
		Utils.hideSpinner();
		new CardErrorHandlerImpl(null).handleError(activity, (ErrorBean) error);
	}
}
