/*
 * Handles the server's reply to a routing-number nickname update. On success it dismisses the
 * loading indicator and records the updated id. It then copies the returned nickname into the list
 * held by BankUser and into the list saved in AccountRoutingNoMasterFragment.arguments under
 * "routingNumber". Next it refreshes the tablet landing pane if that pane is showing, and finally
 * asks BankUser to refresh accounts. On failure it reports a generic HTTP error without reading
 * the response body.
 */
package com.talrolio.mobile.bank.routingnumber.services.uni;

import com.talrolio.mobile.bank.account.ui.BaseTableAccountActivityTablet;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCallManager;
import com.talrolio.mobile.bank.network.retrofit.uni.ResponseParserCallback;
import com.talrolio.mobile.bank.routingnumber.helper.uni.RoutingNumberList;
import com.talrolio.mobile.bank.routingnumber.helper.uni.RoutingNumberResponse;
import com.talrolio.mobile.bank.routingnumber.ui.uni.AccountRoutingNoLandingFragment;
import com.talrolio.mobile.bank.routingnumber.ui.uni.AccountRoutingNoMasterFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The type Update routing number callback.
 */
class UpdateRoutingNumberCallback extends ResponseParserCallback {

	/**
	 * The Service call.
	 */
	BankRetroNetworkServiceCall serviceCall;

	@Override
	public void success(final Object object, final Response response) {
		// The update call returns one routing-number entry, so the parsed object is cast to
		// RoutingNumberResponse.
		onRoutingNumberUpdated((RoutingNumberResponse) object, response);
	}

	/**
	 * Instantiates a new Update routing number callback.
	 *
	 * @param serviceCall the service call
	 */
	UpdateRoutingNumberCallback(BankRetroNetworkServiceCall serviceCall) {
		this.serviceCall = serviceCall;
	}

	@Override
	public void failure(final RetrofitError retrofitError) {
		super.failure(retrofitError);
		BankRetroNetworkServiceCallManager.getInstance().dismissLoading();

		// Status 0 is passed whatever the server sent, so every failure gets the same generic
		// handling.
		BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
	}

	/**
	 * This method is called when the server call is made for updating the routing number
	 *
	 * @param routingNumberResponse the routing number response
	 * @param retrofitResponse      the retrofit response
	 */
	public void onRoutingNumberUpdated(RoutingNumberResponse routingNumberResponse, Response retrofitResponse) {
		// The parent success handling runs first, before the loading indicator is dismissed and
		// the shared lists are patched.
		super.success(routingNumberResponse, retrofitResponse);

		BankRetroNetworkServiceCallManager
				.getInstance()
				.dismissLoading();

		final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager
				.getActiveActivity();

		// The id goes into a static field of BaseTableAccountActivityTablet before any list is
		// patched, even when no fragment arguments exist.
		BaseTableAccountActivityTablet.updatedRoutingNumberId = routingNumberResponse.id;

		/**
		 * Update modified routing number.
		 *
		 */
		if (AccountRoutingNoMasterFragment.arguments != null) {
			RoutingNumberList routingNumberDatalist = null;

			if (AccountRoutingNoMasterFragment.arguments
					.getSerializable("routingNumber") != null) {
				routingNumberDatalist = (RoutingNumberList) AccountRoutingNoMasterFragment.arguments
						.getSerializable("routingNumber");
			}

			final RoutingNumberList routingNumberList = BankUser.instance()
					.getRoutingNumberList();

			// Entries are matched by id ignoring case, so "AB1" and "ab1" count as the same entry.
			// Only nickName is overwritten, and the whole list is stored back into BankUser after
			// each match.
			for (int i = 0; i < routingNumberList.routingNumberResponseList
					.size(); i++) {

				if (routingNumberList.routingNumberResponseList.get(i).id
						.equalsIgnoreCase(routingNumberResponse.id)) {
					routingNumberList.routingNumberResponseList
							.get(i).nickName = routingNumberResponse.nickName;

					BankUser.instance().setRoutingNumberList(
							routingNumberList);
				}
				// The fragment's list is read at the same index i as the BankUser list, so both
				// lists are expected to hold the same entries in the same order.
				if ((routingNumberDatalist != null)
						&& routingNumberDatalist.routingNumberResponseList
						.get(i).id
						.equalsIgnoreCase(routingNumberResponse.id)) {
					routingNumberDatalist.routingNumberResponseList
							.get(i).nickName = routingNumberResponse.nickName;
					// Update the list kept in the fragment arguments.
					AccountRoutingNoMasterFragment.arguments
							.putSerializable(
									"routingNumber",
									routingNumberDatalist);

				}
			}
		}

		if (BankDrawerActivity.isTablet) {
			// The left pane is cast to AccountRoutingNoLandingFragment and refreshed only on
			// tablets, and only when the master fragment is the current content.
			if (activity.getCurrentContentFragment() instanceof AccountRoutingNoMasterFragment) {
				AccountRoutingNoLandingFragment accountRotuingNumberDetails = (AccountRoutingNoLandingFragment) ((AccountRoutingNoMasterFragment) activity
						.getCurrentContentFragment())
						.getLeftFragment();
				accountRotuingNumberDetails.refresh();

			}

		}
		// Runs on every success, whether or not fragment arguments existed or a pane was
		// refreshed.
		BankUser.instance().refreshBankAccounts(false);
	}
}
