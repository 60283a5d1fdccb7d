package com.talrolio.mobile.card.managecards.views;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * cardView must be assigned before any callback, because onSuccess dereferences it. The spinner is
 * hidden before the listener is notified.
 */
class CardView_manageCards$ActivateCardErrorResponseHandler extends StrongAuthDefaultResponseHandler {

	CardView_manageCards cardView;

	@Override
	public void onSuccess(final Object response) {
		Utils.hideSpinner();
		if (cardView.clickListener != null) { 
			cardView.clickListener.onActivateClicked();
		}
	}

	
	@Override
	public void onError(final Object response) {
		Utils.hideSpinner();
		super.onError(response);
	}
}
