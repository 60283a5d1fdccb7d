/*
 * Receives the disclosure modal response and routes it to the screen. On success, the content is
 * shown as a custom alert when the active activity is the ATM locator or currently hosts an
 * AtmMapFragment, and is otherwise stored on BankUser. On failure or an empty body, the shared
 * error handler takes over. Both paths first dismiss the loading indicator that the call showed.
 */
package com.talrolio.mobile.bank.atm.uni.services;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.atm.AtmLocatorActivity;
import com.talrolio.mobile.bank.atm.AtmMapFragment;
import com.talrolio.mobile.bank.atm.AtmModalFactory;
import com.talrolio.mobile.bank.atm.uni.helper.AtmModalContainer;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

class GetDisclosureModalServerCallback extends
		ResponseParserCallback {

	@Override
	public void success(Object response, Response responseAsString) {
		// The service declares Callback<AtmModalContainer>, so the parsed body is cast to that
		// type.
		handleModalResponse((AtmModalContainer) response, responseAsString);

	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		// Loading is dismissed first, whether or not the error body can be parsed.
		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();
		BankErrorResponse errorResponse = BankRetroGenericErrorHandler.getInstance().parseErrorResponse(error);
		// A parsed error body, tagged with the HTTP status, goes to the handler along with the
		// call the manager currently tracks; an unparsable one raises the generic HTTP error with
		// code 0.
		if (errorResponse != null) {
			errorResponse
					.setHttpStatusCodeForRetrofit(error.getResponse().getStatus());
			BankRetroGenericErrorHandler
					.getInstance()
					.handleErrorResponse(
							BankRetroNetworkServiceCallManager
									.getInstance().getCurrentCall(), errorResponse);
		} else {
			BankRetroGenericErrorHandler.getInstance()
					.handleHttpError(0);
		}
	}

	/**
	 * Shows the ATM disclosure modal built from the parsed response
	 */
	public void handleModalResponse(AtmModalContainer response,
			Response responseAsString) {
		
		// The parent's success handling runs before any UI is shown here.
		super.success(response, responseAsString);

		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

		// Both the container and its disclosure must be present; if either is null, the generic
		// error with code 0 is raised below.
		if (response != null && response.disclosure != null) {
			if (DiscoverActivityManager.getActiveActivity() instanceof AtmLocatorActivity) {
				AtmLocatorActivity activity = (AtmLocatorActivity) DiscoverActivityManager
						.getActiveActivity();
				// Closes any dialog already showing before the modal is displayed.
				activity.closeDialog();

				final AtmMapFragment fragment = activity.getMapFragment();
				activity.showCustomAlert(AtmModalFactory.createAtmModal(
						DiscoverActivityManager.getActiveActivity(), fragment,
						response.disclosure.title, response.disclosure.body,
						response.disclosure.button1Text,
						response.disclosure.button2Text));
				BankTrackingHelper.trackPageById(R.string.ATM_modal);
			} else if (DiscoverActivityManager.getActiveActivity() instanceof DiscoverBaseActivity) {
				DiscoverBaseActivity activity = (DiscoverBaseActivity) DiscoverActivityManager
						.getActiveActivity();
				if (activity.getCurrentContentFragment() instanceof AtmMapFragment) {
					activity.closeDialog();

					activity.showCustomAlert(AtmModalFactory
							.createAtmModal(DiscoverActivityManager.getActiveActivity(),
									(AtmMapFragment) activity
											.getCurrentContentFragment(),
									response.disclosure.title,
									response.disclosure.body,
									response.disclosure.button1Text,
									response.disclosure.button2Text));
					BankTrackingHelper.trackPageById(R.string.ATM_modal);
				}
			} else {
				// With no suitable activity active, the content is kept on BankUser instead of
				// being shown.
				BankUser.instance().setModelContent(response.disclosure);
			}
		} else {
			BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
		}

	}
}
