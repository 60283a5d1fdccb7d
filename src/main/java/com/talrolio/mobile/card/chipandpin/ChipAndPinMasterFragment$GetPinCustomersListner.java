package com.talrolio.mobile.card.chipandpin;

import com.talrolio.mobile.card.chipandpin.beans.ChipAndPinCustomersBean;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * Sends the customer list to the master fragment. Errors go to the card error handler, with a
 * strong-auth handler that can refetch.
 */
class ChipAndPinMasterFragment$GetPinCustomersListner implements CardEventListener {
	final ChipAndPinMasterFragment cardsViaAccountProfileMaterFragment;

	ChipAndPinMasterFragment$GetPinCustomersListner(
			final ChipAndPinMasterFragment chipAndPinMasterFragment) {
		super();
		this.cardsViaAccountProfileMaterFragment = chipAndPinMasterFragment;
	}

	@Override
	public void onSuccess(final Object genericResponse) {

		// A null success shows nothing, and the landing fragment is not opened.
		if (genericResponse != null) {
			final ChipAndPinCustomersBean pinCustomersBean = (ChipAndPinCustomersBean) genericResponse;
			ChipAndPinMasterFragment.deliverCustomers(cardsViaAccountProfileMaterFragment, pinCustomersBean
					.getCustomers());
		}
	}

	@Override
	public void OnError(Object errorResponse) 
	{
		// A null error shows the landing with no customers. A non-null error that is not an
		// ErrorBean is ignored.
		if (errorResponse == null) 
		{
			ChipAndPinMasterFragment.deliverCustomers(cardsViaAccountProfileMaterFragment, null);
		}
		else if (errorResponse instanceof ErrorBean) 
		{
			final ErrorBean errorBean = (ErrorBean) errorResponse;
			// Compared as seven-character codes, ignoring case.
			final String errorCodeFirstSevenDigits = ErrorUtilityImpl.getInstance().buildErrorCode(errorBean);
			// These error codes show the landing page without customers instead of an error.
			if (errorCodeFirstSevenDigits.equalsIgnoreCase("4001005")
					|| errorCodeFirstSevenDigits.equalsIgnoreCase("5002199"))
			{
				ChipAndPinMasterFragment.deliverCustomers(cardsViaAccountProfileMaterFragment, null);
			}
			else
			{
				// Any other code goes to CardErrorHandlerImpl. Strong-auth success or retry
				// refetches the customers.
				final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(
						new ChipAndPinMasterFragment$GetPinCustomersStrongAuth(cardsViaAccountProfileMaterFragment));
				errorHandler.handleError(cardsViaAccountProfileMaterFragment.activity, errorBean);
			}
		}
	}


}
