package com.talrolio.mobile.card.balancetransfer.fragments;

import com.talrolio.mobile.card.balancetransfer.beans.BtMonthlyPaymentLimit;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/** The answer to the estimator's request for a new monthly payment. */
public class BtMonthlyPaymentEstimator$BtMonthlyPaymentResponseHandler implements CardEventListener {

	private final BtMonthlyPaymentEstimator estimator;

	public BtMonthlyPaymentEstimator$BtMonthlyPaymentResponseHandler(final BtMonthlyPaymentEstimator estimator) {
		this.estimator = estimator;
	}

	@Override
	public void onSuccess(final Object data) {
		Utils.hideSpinner();
		estimator.showEstimate((BtMonthlyPaymentLimit) data);
	}

	@Override
	public void OnError(final Object error) {
		Utils.hideSpinner();
		new CardErrorHandlerImpl(null).handleError(estimator.getActivity(), (ErrorBean) error);
	}
}
