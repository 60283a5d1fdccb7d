/*
 * Entry fragment for the chip-and-PIN flow. populateContent clears the child back stack and reads
 * the entry point, and for the chip-card entry also the card details, from the arguments. With a
 * bundled default customer it shows the landing fragment right away; otherwise fetchCustomers
 * calls the service asynchronously. GetPinCustomersListner sends the fetched customers, or null
 * for two tolerated error codes, to the landing fragment and passes other errors to
 * CardErrorHandlerImpl. GetPinCustomersStrongAuth then fetches again after strong-auth success or
 * a retryable error.
 */
package com.talrolio.mobile.card.chipandpin;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.chipandpin.beans.ChipAndPinCustomerBean;
import com.talrolio.mobile.card.chipandpin.beans.ChipAndPinCustomersBean;
import com.talrolio.mobile.card.chipandpin.services.ChipAndPinServiceClass;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managecards.views.CardView_manageCards;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;

public class ChipAndPinMasterFragment extends BaseMasterFragment {

	private String tag = ChipAndPinMasterFragment.class.getSimpleName();

	/**
	 * Stays AccountProfile unless the arguments supply another value; it chooses the action bar
	 * title.
	 */
	public EntersThrough entryPoint = EntersThrough.AccountProfile;

	/**
	 * Reset to false on every populateContent call and set from the arguments only for the
	 * ChipCard entry.
	 */
	public boolean cardAlreadyActive;

	/**
	 * Package-private so the listener can pass it to the error handler; it is refreshed from
	 * DiscoverActivityManager in onCreate and in populateContent.
	 */
	Activity activity;
	/**
	 * Set only when the fragment is entered through ChipCard; otherwise it stays null.
	 */
	private String cardSequenceId = null;

	/**
	 * Lets the customers listener show the landing fragment.
	 */
	static void deliverCustomers(ChipAndPinMasterFragment fragment, ArrayList<ChipAndPinCustomerBean> customersList) {
		// A null list is passed through unchanged, so the landing fragment gets null as its
		// customers.
		fragment.showLandingFragment(customersList);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		activity = DiscoverActivityManager.getActiveActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public String getCardSequenceId() {
		return cardSequenceId;
	}

	/**
	 * Gets a list of all the customers for the account.
	 */
	public void fetchCustomers() {
		// Each call builds a new service object and listener; the strong-auth handler calls this
		// again to retry.
		new ChipAndPinServiceClass(activity).getPinCustomers2(new GetPinCustomersListner(this));
	}

	/**
	 * If all checks are good, show the appropriate fragment.
	 * @param customersList
	 */
	private void showLandingFragment(final ArrayList<ChipAndPinCustomerBean> customersList) {
		final ChipAndPinLandingFragment cardsViaAccountProfileLanding = new ChipAndPinLandingFragment();
		final Bundle bundle = new Bundle();
		// The ArrayList is stored whole as a Serializable, and null is stored as null.
		bundle.putSerializable("usersCardsDetail", customersList);
		cardsViaAccountProfileLanding.setArguments(bundle);
		showChildFragment(cardsViaAccountProfileLanding);
	}

	@Override
	public int getActionBarTitle() {
		return entryPoint == EntersThrough.AccountProfile ? R.string.sub_section_title_chip_through_account_profile
				: R.string.sub_section_title_chip_through_cards_page;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void populateContent() {
		// clear the backstack if any
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			// Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named with this
			// class's toString value is popped together with everything above it.
			getChildFragmentManager().popBackStack(
					ChipAndPinMasterFragment.class.toString(), 1);
		}
		activity = DiscoverActivityManager.getActiveActivity();

		// Reset first so that a value from an earlier entry does not survive when the arguments no
		// longer say ChipCard.
		cardAlreadyActive = false;
		final Bundle bundle = getArguments();
		// Without arguments or an entry point, the default AccountProfile entry is kept and
		// customers are fetched from the service.
		if (bundle != null
				&& bundle.getSerializable("chipandpinbundle") != null) {

			entryPoint = (EntersThrough) bundle.getSerializable("chipandpinbundle");
			
			if(entryPoint == EntersThrough.ChipCard)
			{
				cardSequenceId = bundle.getString("cardSequenceId");
				cardAlreadyActive = bundle.getBoolean("isCardAlreadyActive", false);
				Utils.log(CardView_manageCards.class.getSimpleName(), "Card Sequece :- Master frag"+cardSequenceId);
			}
			

			// A bundled default customer skips the service call and is shown as a one-element
			// list.
			if (bundle.getSerializable("defaultUserBundle") != null) {
				ChipAndPinCustomerBean customer = (ChipAndPinCustomerBean) bundle
						.getSerializable("defaultUserBundle");

				if (customer != null) {
					ArrayList<ChipAndPinCustomerBean> customerBeans = new ArrayList<ChipAndPinCustomerBean>();
					customerBeans.add(customer);
					showLandingFragment(customerBeans);
				} else {
					showLandingFragment(null);
				}
			} else {
				// call the service and process the response.
				fetchCustomers();
			}
		} else {
			// call the service and process the response.
			fetchCustomers();
		}

	}

	public enum EntersThrough {
		AccountProfile, ChipCard
	}

	/**
	 * Receives the result of getPinCustomers2 and decides whether to show the landing fragment or
	 * to route the error.
	 */
	static class GetPinCustomersListner implements CardEventListener {
		final ChipAndPinMasterFragment cardsViaAccountProfileMaterFragment;

		GetPinCustomersListner(
				final ChipAndPinMasterFragment chipAndPinMasterFragment) {
			super();
			this.cardsViaAccountProfileMaterFragment = chipAndPinMasterFragment;
		}

		@Override
		public void onSuccess(final Object genericResponse) {

			// A null success response is ignored, so no landing fragment is shown.
			if (genericResponse != null) {
				final ChipAndPinCustomersBean pinCustomersBean = (ChipAndPinCustomersBean) genericResponse;
				ChipAndPinMasterFragment.deliverCustomers(cardsViaAccountProfileMaterFragment, pinCustomersBean
						.getCustomers());
			}
		}

		@Override
		public void OnError(Object errorResponse) 
		{
			if (errorResponse == null) 
			{
				ChipAndPinMasterFragment.deliverCustomers(cardsViaAccountProfileMaterFragment, null);
			}
			else if (errorResponse instanceof ErrorBean) 
			{
				final ErrorBean errorBean = (ErrorBean) errorResponse;
				// Compared case-insensitively; for example a code starting "4001005" shows the
				// landing page with no customers, while any other code goes to the error handler.
				final String errorCodeFirstSevenDigits = ErrorUtilityImpl.getInstance().buildErrorCode(errorBean);
				// These error codes show the landing page without customers instead of an error.
				if (errorCodeFirstSevenDigits.equalsIgnoreCase("4001005")
						|| errorCodeFirstSevenDigits.equalsIgnoreCase("5002199"))
				{
					ChipAndPinMasterFragment.deliverCustomers(cardsViaAccountProfileMaterFragment, null);
				}
				else
				{
					// The strong-auth handler passed here lets a successful re-authentication
					// fetch the customers again.
					final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(
							new GetPinCustomersStrongAuth(cardsViaAccountProfileMaterFragment));
					errorHandler.handleError(cardsViaAccountProfileMaterFragment.activity, errorBean);
				}
			}
		}


	}

	/**
	 * Strong-auth callbacks for the customer fetch; every callback hides the spinner, and only
	 * success and a retryable error fetch again.
	 */
	static final class GetPinCustomersStrongAuth extends
			StrongAuthDefaultResponseHandler {
		final ChipAndPinMasterFragment cardsViaAccountProfileMaterFragment;

		GetPinCustomersStrongAuth(
				final ChipAndPinMasterFragment chipAndPinMasterFragment) {
			this.cardsViaAccountProfileMaterFragment = chipAndPinMasterFragment;
		}

		@Override
		public void onStrongAuthSuccess(final Object responseObject) {
			// The spinner is hidden before the new fetch starts.
			Utils.hideSpinner();
			cardsViaAccountProfileMaterFragment.fetchCustomers();
		}

		@Override
		public void onStrongAuthFailure(final Object responseObject) {
			// The default handling runs first, then the spinner is hidden; the cancel and error
			// callbacks follow the same order.
			super.onStrongAuthFailure(responseObject);
			Utils.hideSpinner();
		}

		@Override
		public void onStrongAuthCancelled(final Object responseObject) {

			super.onStrongAuthCancelled(responseObject);
			Utils.hideSpinner();
		}

		@Override
		public void onStrongAuthError(final Object responseObject) {
			super.onStrongAuthError(responseObject);
			Utils.hideSpinner();
		}

		@Override
		public void onRetryableError(final Object responseObject) {
			// Fetch the customers again.
			Utils.hideSpinner();
			cardsViaAccountProfileMaterFragment.fetchCustomers();
		}
	}
}
