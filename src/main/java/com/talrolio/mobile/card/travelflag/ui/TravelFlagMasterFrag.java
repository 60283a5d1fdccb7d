/*
 * Hosts the travel notification screens inside a master fragment that supplies the action bar
 * title and manages child fragments. populateContent pops any back stack down through the landing
 * fragment entry, clears the cached scheduled trips and then shows a new landing fragment.
 * openManageAlerts clears the back stack and asks the hosting activity to show the manage alerts
 * screen.
 */
package com.talrolio.mobile.card.travelflag.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.managealerts.ui.ManageAlertsLandingFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.travelflag.utils.TfUtil;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * Master fragment hosting the travel notification screens.
 */

public class TravelFlagMasterFrag extends BaseMasterFragment {

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup parent, final Bundle savedInstanceState) {
		// onCreate is run here, inside onCreateView, before the base view is built.
		super.onCreate(savedInstanceState);

		return super.onCreateView(inflater, parent, savedInstanceState);
	}

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_travel_notification;
	}

	@Override
	public void populateContent() {
		if (this.getChildFragmentManager().getBackStackEntryCount() > 0) {
			// 1 pops inclusively up to the landing fragment entry
			this.getChildFragmentManager().popBackStack(
					TravelFlagLandingFrag.class.toString(),
					1);
		}
		// The cached trips are cleared before the new landing fragment is shown.
		TfUtil.clearScheduledTrips(getActivity());
		super.showChildFragment(new TravelFlagLandingFrag(), true);
	}

	public void openManageAlerts() {
		// The activity cast assumes a CardDrawerActivity host; any other activity throws
		// ClassCastException.
		clearBackStack();
		((CardDrawerActivity) getActivity())
				.makeFragmentVisible(new ManageAlertsLandingFragment());
	}

}
