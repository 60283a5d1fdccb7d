/*
 * Shows the customer service menu. It loads the account details, hides the travel notification and
 * FAQ rows when their features are off, and reads the dynamic placement data. Every child of the
 * menu list is then routed to this fragment's onClick. A click is accepted only while the static
 * isClickInProgress flag is false, and accepting one sets it. The flag is cleared on attach, after
 * the view is built, and when a click leads nowhere or hits an outage. The context saved in
 * onAttach is used both for the data store and as the CardDrawerActivity to navigate with, so
 * onAttach must come before onCreateView.
 */
package com.talrolio.mobile.card.customerservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.contactus.fragments.ContactUsMasterFragment;
import com.talrolio.mobile.card.dynamicplacement.DynamicPlacementResponseDetails;
import com.talrolio.mobile.card.dynamicplacement.DynamicPlacementResponseDetails.AreaResponseDetails;
import com.talrolio.mobile.card.faq.fragments.FAQMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.travelflag.ui.TravelFlagMasterFrag;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.card.highlightedfeatures.ui.HighlightedFeatureLandingFragment;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFConstants;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;

/**
 * Customer service menu. Clicks are guarded by the static isClickInProgress flag, which is shared
 * with HighlightedFeatureLandingFragment.
 */
public class CustomerServiceLandingFragment extends BaseFragment implements
		View.OnClickListener {

	private static final String TAG = CustomerServiceLandingFragment.class.getSimpleName();
	/**
	 * Set in onAttach. getCardProductGroupCode and every onClick branch depend on it.
	 */
	private Context context = null;
	/**
	 * Null when the store holds no account details. In that case the travel notification click
	 * skips the outage check and navigates.
	 */
	private AccountDetails accountDetails;
	private DynamicPlacementResponseDetails placementDetails = null;
	/**
	 * Replaced by hasReporterArea with the area list of the first placement page.
	 */
	private ArrayList<AreaResponseDetails> areaResponseDetails = new ArrayList<DynamicPlacementResponseDetails.AreaResponseDetails>();
	/**
	 * Matched against area names ignoring case, so "reporter" and "REPORTER" both count.
	 */
	private static String reporterAreaName = "Reporter";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reference to the view.
		View rootView;

		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.card_customer_service_menu_layout,
				null);
		// Loads accountDetails, which the travel notification click relies on.
		getCardProductGroupCode();

		// The hidden row is still a child of the menu list, so it gets the click listener all the
		// same; it just cannot be tapped while gone.
		if (!Utils.isFeatureEnabled(R.string.sub_section_title_travel_notification)) {
			final View view = rootView
					.findViewById(R.id.manage_profile_menu_travel_notification);
			view.setVisibility(View.GONE);
		
		}

		if (!Utils.isFeatureEnabled(R.string.sub_section_title_refer_a_merchant)) {
		}

		if (!Utils.isFeatureEnabled(R.string.sub_section_title_faq)) {
			final View view = rootView.findViewById(R.id.customer_service_menu_faq);
			view.setVisibility(View.GONE);
		}

		// Null when nothing is stored under the placement key, in which case the area list keeps
		// its initial empty value.
		placementDetails = (DynamicPlacementResponseDetails) CardShareDataStore
				.getInstance(getActivity()).getValue(
						getActivity().getString(
								R.string.dynamic_placement_repsonse));
		if (placementDetails != null) {
			// Evaluated for its side effect of caching the area list.
			hasReporterArea();
		}
		bindMenuClickListeners(rootView);
		// Cleared here as well as in onAttach, so a flag left set by an earlier screen does not
		// block this menu.
		HighlightedFeatureLandingFragment.isClickInProgress = false;
		Utils.setupView(rootView, getActivity());
		return rootView;
	}
	
	private String getCardProductGroupCode() {

		// Reads the store through the field saved in onAttach, so this only works once the
		// fragment is attached.
		accountDetails = (AccountDetails) CardShareDataStore.getInstance(context).getValue(
				context.getResources().getString(R.string.account_details));

		String cardProductGroupCode = null;

		if (accountDetails != null) {
			cardProductGroupCode = accountDetails.cardProductGroupCode;
		}
		return cardProductGroupCode;
	}

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		context = act;
		HighlightedFeatureLandingFragment.isClickInProgress = false;
	}

	/**
	 * This method will assign click listener to menus
	 * 
	 * @param view the root view holding the menu list
	 */
	private void bindMenuClickListeners(final View view) {
		final LinearLayout menuList = (LinearLayout) view
				.findViewById(R.id.customer_service_menu_list);
		// Every direct child of the list gets this listener. A new row only needs to be added to
		// the layout and given an id branch in onClick.
		for (int k = 0; k < menuList.getChildCount(); k++) {
			menuList.getChildAt(k).setOnClickListener(this);
		}
	}

	/**
	 * This method is used to handle the click action performed on the customer
	 * service menu list.
	 */
	@Override
	public void onClick(View v) {
		// A second tap while the flag is set is ignored. Tapping FAQ and then Contact Us quickly
		// opens only FAQ.
		if (!HighlightedFeatureLandingFragment.isClickInProgress) {
			HighlightedFeatureLandingFragment.isClickInProgress = true;
			final int id = v.getId();
			if (id == R.id.customer_service_menu_contactus) {
				((CardDrawerActivity) context).makeFragmentVisible(new ContactUsMasterFragment(), true,false);
			} else if (id == R.id.customer_service_menu_faq) {
				((CardDrawerActivity) context).makeFragmentVisible(new FAQMasterFragment(), true,false);
			} else if (id == R.id.customer_service_menu_highlighted_features) {
				HFUtils.showHighlightedFeatures((CardDrawerActivity) context, HFConstants.LoginType.CARD);
			} else if (id == R.id.manage_profile_menu_travel_notification) {
				// Any one of the three outage flags sends an "outage mode" error to the card error
				// handler instead of opening travel notification. The flag is cleared first so the
				// menu stays usable.
				if(accountDetails != null && (accountDetails.rewardOutage || accountDetails.acLiteOutageMode || accountDetails.cardProductGroupOutageMode)){
					HighlightedFeatureLandingFragment.isClickInProgress = false;
					final ErrorBean errorBean = new ErrorBean("outage mode", null, null, null);
					final CardErrorHandlerImpl cardErrorHnadlerImpl = new CardErrorHandlerImpl(null);
					cardErrorHnadlerImpl.handleError(context, errorBean);
				} else {
					((CardDrawerActivity) context)
							.makeFragmentVisible(new TravelFlagMasterFrag(), true,false);
				}
			} else {
				// A tap on a row with no branch clears the flag again, so it never blocks later
				// clicks.
				HighlightedFeatureLandingFragment.isClickInProgress = false;
			}
		}
	}

	/**
	 * Method to get action bar title.
	 */
	@Override
	public int getActionBarTitle() {
		return R.string.customer_service_menu_title;
	}

	/**
	 * API used to get group menu location.
	 */
	@Override
	public int getGroupMenuLocation() {
		Utils.log(TAG, "inside getGroupMenuLocation ");
		// Both menu-location methods only log and return -1.
		return -1;
	}

	/**
	 * API used to get section menu location.
	 */
	@Override
	public int getSectionMenuLocation() {
		Utils.log(TAG, "inside getSectionMenuLocation");
		return -1;
	}

	/**
	 * Method to return is there any reporter area available in the area
	 * response details list
	 * 
	 * @return true if there is reporter area in the placement
	 */
	private boolean hasReporterArea() {
		boolean isFound = false;
		AreaResponseDetails areaDetails;
		// Only the first page's areas are searched, which assumes the placement has at least one
		// page.
		areaResponseDetails = placementDetails.pages.get(0).areas;

		for (int i = 0; i < areaResponseDetails.size(); i++) {
			// Areas with a null name are skipped, and the loop stops at the first match. For areas
			// named "Offers" then "reporter", it returns true at index 1.
			if ((areaDetails = areaResponseDetails.get(i)).name != null
					&& reporterAreaName.equalsIgnoreCase(areaDetails.name)) {
				isFound = true;
				break;
			}
		}
		return isFound;

	}
}
