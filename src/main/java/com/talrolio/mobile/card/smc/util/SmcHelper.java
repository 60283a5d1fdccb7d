/*
 * Stores and reloads the compose configuration bundle in CardShareDataStore under a key taken from
 * a string resource, and fetches and shows the billing-rights text. The billing request sends its
 * result to GetBillingRightServiceCall. On error it hands a SmcBillingRightsSAHandler to the error
 * handler, and that handler's success calls requestBillingRights again, so a completed strong-auth
 * step is followed by a fresh request.
 */
package com.talrolio.mobile.card.smc.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.smc.beans.BillingRights;
import com.talrolio.mobile.card.smc.service.SMCmailboxServiceCalls;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.Map;

public class SmcHelper {

	// Compose configuration
	/**
	 * @param context
	 * @param bundle
	 */
	public static void saveComposeConfiguration(final Context context,
	        final Bundle bundle) {
		// With a null context nothing is stored and the call returns silently.
		if (context != null) {
			CardShareDataStore.getInstance(context).putValue(
			        context.getResources().getString(
			                R.string.compose_message_configuration), bundle);
		}
	}

	/**
	 * @param context
	 * @return
	 */
	public static Bundle loadComposeConfiguration(final Context context) {
		Bundle composeConfig = null;
		CardShareDataStore.getInstance(context);
		// Returns null when the context is null or nothing was saved. The cast assumes
		// saveComposeConfiguration stored a Bundle under that key.
		if (context != null) {
			composeConfig = (Bundle) CardShareDataStore.getInstance(context)
			        .getValue(context
			                .getString(R.string.compose_message_configuration));
		}
		return composeConfig;
	}

	/**
	 * Logs the billing-rights page view before starting the request.
	 */
	public void showBillingRights(Context context) {
		TrackingHelper.trackPageView("Your_Billing_Rights_modal-pg-Overlay", (Map) null);

		requestBillingRights(context);

	}

	/**
	 * Each call builds a new listener and service object. It is package-private so the strong-auth
	 * handler can call it to retry.
	 */
	final void requestBillingRights(Context context) {

		final GetBillingRightServiceCall serviceCallInstance = new GetBillingRightServiceCall(
		        this, context);

		final SMCmailboxServiceCalls mailboxServiceCalls = new SMCmailboxServiceCalls(
		        context);

		mailboxServiceCalls.loadBillingRights(serviceCallInstance, true);
	}

	/**
	 * Service Call for load billing rights
	 * 
	 * 
	 */

	static class GetBillingRightServiceCall implements CardEventListener {
        private Context context;
        final SmcHelper helper;

		GetBillingRightServiceCall(SmcHelper helper, Context context) {
			this.helper = helper;
			this.context = context;
		}

		/**
		 * The response must be an ErrorBean. Passing SmcBillingRightsSAHandler means that a
		 * successful strong-auth challenge triggers requestBillingRights again.
		 */
		@Override
		public void OnError(final Object response) {
			Utils.hideSpinner();
			final CardErrorHandlerImpl errorHandlerImpl = new CardErrorHandlerImpl(
			        new SmcBillingRightsSAHandler(helper, context));
			errorHandlerImpl.handleError(context, (ErrorBean) response);
		}

		@Override
		public void onSuccess(final Object data) {
			Utils.hideSpinner();

			// The response must be a BillingRights object, and its body becomes the modal's
			// message.
			String message = ((BillingRights) data).getBody();

			final EnhancedTwoButtonModal errorModal = new EnhancedTwoButtonModal(
			        context, "Your Billing Rights", message,
			        "Close", "", (Runnable) null, (Runnable) null);

			// The cancel button is hidden and the OK button is given full width, so the single
			// Close button fills the row.
			errorModal.getCancelButton().setVisibility(View.GONE);
			errorModal.hideNeedHelpFooter();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			        LinearLayout.LayoutParams.MATCH_PARENT,
			        LinearLayout.LayoutParams.WRAP_CONTENT);
			errorModal.getOkButton().setLayoutParams(params);
			errorModal.show();
		}
	}

	static class SmcBillingRightsSAHandler extends StrongAuthDefaultResponseHandler {
        final SmcHelper helper;
        private Context context;
		SmcBillingRightsSAHandler(SmcHelper helper, Context context) {
			super();
			this.helper = helper;
			this.context = context;
		}

		@Override
		public void onSuccess(final Object responseData) {

			// Repeats the billing-rights request once strong auth has succeeded.
			helper.requestBillingRights(context);
		}

		@Override
		public void onError(final Object errorResponse) {

			// Hides the spinner before the default strong-auth error handling runs.
			Utils.hideSpinner();
			super.onError(errorResponse);
		}

	}
}
