/*
 * Builds this section's screen: after the base class creates the view, init makes a new landing
 * fragment, gives it this fragment's arguments and shows it in the left frame. The other overrides
 * supply the action bar title, the back-press setting and the menu group and section locations.
 */
package com.talrolio.mobile.smc.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

public class SMCMasterFragment extends BankBaseMasterFragment {

	/**
	 * Set by init on every view creation, so it is null until onCreateView first runs.
	 */
	private SMCLandingFragment landingFragment;




	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * Blank constructor needed for any fragments.
	 */
	public SMCMasterFragment() {

	}



	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// init runs each time the view is created, so a recreated view gets a new landing
		// fragment.
		final View view = super.onCreateView(inflater, container,
				savedInstanceState);

		/* Figure out what to initialize. */
		init();

		return view;
	}

	@Override
	public int getActionBarTitle() {
		// The short title is used only when both checks hold; a phone user with SSO gets the full
		// title.
		return BankDrawerActivity.isTablet && BankUser.instance().isSsoUser() ?
				R.string.smc_nav_title :
					R.string.smc_nav_full_title;
	}

	@Override
	public boolean isBackPressDisabled() {

		return false;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyTwo;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirtyFive;
	}

	@Override
	public void init() {
		/*
		 * Initialize landing fragment
		 */
		landingFragment = new SMCLandingFragment();
		landingFragment.setArguments(getArguments());
		showInLeftFrame(landingFragment);

	}

	public SMCLandingFragment getLandingFragment() {
		// Returns null before init has run.
		return (landingFragment != null ) ? landingFragment :null;
	}

}
