package com.talrolio.mobile.card.chipandpin;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.chipandpin.beans.ChipAndPinCustomerBean;
import com.talrolio.mobile.card.chipandpin.services.ChipAndPinServiceClass;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managecards.views.CardView_manageCards;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;

/**
 * Hosts the chip-and-pin screens. It shows a customer passed in the arguments, or fetches the
 * customers from the service.
 */
public class ChipAndPinMasterFragment extends BaseMasterFragment {

	private String tag = ChipAndPinMasterFragment.class.getSimpleName();

	/**
	 * Kept when the arguments carry no "chipandpinbundle".
	 */
	public ChipAndPinMasterFragment$EntersThrough entryPoint = ChipAndPinMasterFragment$EntersThrough.AccountProfile;

	public boolean cardAlreadyActive;

	Activity activity;
	private String cardSequenceId = null;

	/**
	 * Lets the customers listener show the landing fragment.
	 */
	static void deliverCustomers(ChipAndPinMasterFragment fragment, ArrayList<ChipAndPinCustomerBean> customersList) {
		fragment.showLandingFragment(customersList);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Refreshed again in loadContent before use.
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
		// The listener delivers the result back through deliverCustomers or the error handler.
		new ChipAndPinServiceClass(activity).getPinCustomers2(new ChipAndPinMasterFragment$GetPinCustomersListner(this));
	}

	/**
	 * If all checks are good, show the appropriate fragment.
	 * @param customersList
	 */
	private void showLandingFragment(final ArrayList<ChipAndPinCustomerBean> customersList) {
		final ChipAndPinLandingFragment cardsViaAccountProfileLanding = new ChipAndPinLandingFragment();
		final Bundle bundle = new Bundle();
		// The list may be null, and the landing fragment then gets null under "usersCardsDetail".
		bundle.putSerializable("usersCardsDetail", customersList);
		cardsViaAccountProfileLanding.setArguments(bundle);
		showChildFragment(cardsViaAccountProfileLanding);
	}

	@Override
	public int getActionBarTitle() {
		// Depends on entryPoint, which loadContent sets from the arguments.
		return entryPoint == ChipAndPinMasterFragment$EntersThrough.AccountProfile ? R.string.sub_section_title_chip_through_account_profile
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
			getChildFragmentManager().popBackStack(
					ChipAndPinMasterFragment.class.toString(), 1);
		}
		activity = DiscoverActivityManager.getActiveActivity();

		// Reset on every load so a flag from an earlier ChipCard entry does not carry over.
		cardAlreadyActive = false;
		final Bundle bundle = getArguments();
		if (bundle != null
				&& bundle.getSerializable("chipandpinbundle") != null) {

			entryPoint = (ChipAndPinMasterFragment$EntersThrough) bundle.getSerializable("chipandpinbundle");
			
			// Only a ChipCard entry reads the card sequence and the active flag.
			if(entryPoint == ChipAndPinMasterFragment$EntersThrough.ChipCard)
			{
				cardSequenceId = bundle.getString("cardSequenceId");
				// False when the key is absent.
				cardAlreadyActive = bundle.getBoolean("isCardAlreadyActive", false);
				Utils.log(CardView_manageCards.class.getSimpleName(), "Card Sequece :- Master frag"+cardSequenceId);
			}
			

			// A default customer skips the service call and shows the landing with only that
			// customer.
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
}
