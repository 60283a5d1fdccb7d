package com.talrolio.mobile.card.ficocreditscore;

import android.os.Bundle;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.ficocreditscore.bean.FicoCreditScore;
import com.talrolio.mobile.card.ficocreditscrore.utils.FicoCreditScoreConstants;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.Arrays;
import java.util.Collections;

class FicoCreditScoreMasterFragment$FicoCreditCallBackListener implements
		CardEventListener {

	final FicoCreditScoreMasterFragment fragment;
	
	FicoCreditScoreMasterFragment$FicoCreditCallBackListener(FicoCreditScoreMasterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void OnError(Object callbackErrorBean) {

		// The error object must be an ErrorBean; the cast fails otherwise.
		String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode(
				(ErrorBean) callbackErrorBean);
		// Listed codes are shown as a missing score on the landing page rather than through the
		// error handler.
		if(Arrays.asList(FicoCreditScoreConstants.ErrorCodes.NO_SCORE_CODES)
				.contains(errorCode)){
			// Show a fragment stating no credit score for certain errors
			FicoCreditScoreLandingFragment ficoCreditScoreLandingFragment =
					new FicoCreditScoreLandingFragment();
			Bundle bundleavailable = new Bundle ();
			bundleavailable.putBoolean("isFicoScoreAvailable",false);
			ficoCreditScoreLandingFragment.setArguments(bundleavailable);
			fragment.showFragment(ficoCreditScoreLandingFragment);
		}
		else {
			//Distinguish a generic error  page handling and using a customized handling
			final CardErrorHandlerImpl errHandler = new CardErrorHandlerImpl(
					new FicoCreditScoreMasterFragment$FicoErrorHandler(fragment), new CardErrorCallbackListener() {

						// Retry and cancel both leave the screen the same way, going back only
						// from the drawer activity.
						@Override
						public void onRetry() {
							fragment.goBackIfDrawer();
						}
						@Override
						public void onCancel() {
							fragment.goBackIfDrawer();
						}
					});
			errHandler.handleError(fragment.getActivity(), (ErrorBean) callbackErrorBean);
		}
	}

	@Override
	public void onSuccess(Object callbackBean) {
		FicoCreditScore ficoCreditScoreBean = (FicoCreditScore) callbackBean;
		// Reverses the bean's own list in place before display; a null list is passed on as is.
		if (ficoCreditScoreBean.getFicoScoreList() != null) {
			Collections.reverse(ficoCreditScoreBean.getFicoScoreList());
		}
		fragment.showFicoScore(ficoCreditScoreBean);
	}
}
