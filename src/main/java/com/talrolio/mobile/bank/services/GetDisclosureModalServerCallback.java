/*
 * Handles the disclosure modal response. On success it passes the parsed DisclosureModalContainer
 * to the base class, dismisses loading, closes the active activity's dialog, records a page view,
 * then shows an alert built from the modal's title, HTML message and button text. On failure it
 * dismisses loading and sends any parsed error, with its HTTP status, to the generic handler, or
 * reports status 0 when nothing parses.
 */
package com.talrolio.mobile.bank.services;

import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.services.disclosuremodal.DisclosureModalContainer;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

import retrofit.RetrofitError;
import retrofit.client.Response;

class GetDisclosureModalServerCallback extends ResponseParserCallback {
	
	@Override
	public void success(Object obj, Response response) {
		// The parsed object must be a DisclosureModalContainer, or the cast throws
		// ClassCastException.
		showDisclosureModal((DisclosureModalContainer) obj,response);
	}
	
	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		// Hide the progress dialog.
		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
		BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error);
		if (errorResponse != null) {
			// The status is taken from the raw Retrofit response so the error handler sees the
			// real HTTP code.
			errorResponse.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
			BankRetroGenericErrorHandler.getInstance().
			handleErrorResponse(BankRetroNetworkServiceCallManager.getInstance().getCurrentCall(),
					errorResponse);
		} else {
			BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
		}

	}
	
	public void showDisclosureModal(DisclosureModalContainer container, Response response){
		super.success(container, response);
		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
		((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).closeDialog();
		FacadeFactory.getBankLoginFacade().forceTrackPage(R.string.trial_deposit_verify_modal);
	    final DiscoverAlertDialog dialog = new DiscoverAlertDialog()
        .setTitle(container.modal.title).setHtmlMessage(container.modal.message);

		dialog.setPositiveButton(container.modal.buttonText,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The positive button does nothing but dismiss the dialog.
						dialog.dismiss();
					}
				}).setCancelable2(true).setCanceledOnTouchOutside2(false)
				.showFrom((BankDrawerActivity)DiscoverActivityManager.getActiveActivity());
	}
}
