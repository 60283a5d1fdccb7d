package com.talrolio.mobile.bank.paybills.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.BaseFragment;

/**
 * Making a bill payment to the payee chosen (its details in the arguments). Cancelling it tells
 * the screen's host (OnPaymentCanceledListener).
 */
public class MakePaymentFragment extends BaseFragment {

	/** The host of a payment's screen, told when the customer cancels the payment. */
	public interface OnPaymentCanceledListener {

		void onPaymentCanceled();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.bank_simple_screen, container, false);
		((TextView) view.findViewById(R.id.screen_title)).setText(getActionBarTitle());
		((TextView) view.findViewById(R.id.screen_message)).setText(R.string.make_payment_fragment_message);
		return view;
	}

	/** The customer cancels the payment: the host hears of it. */
	public void cancelPayment() {
		final Activity host = getActivity();
		if (host instanceof OnPaymentCanceledListener) {
			((OnPaymentCanceledListener) host).onPaymentCanceled();
		}
	}

	@Override
	public int getActionBarTitle() {
		return R.string.make_payment_fragment_title;
	}

	@Override
	public int getGroupMenuLocation() {
		return 0;
	}

	@Override
	public int getSectionMenuLocation() {
		return 0;
	}
}
