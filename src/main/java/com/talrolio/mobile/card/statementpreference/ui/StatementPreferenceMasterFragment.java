package com.talrolio.mobile.card.statementpreference.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.accountprofile.ui.AccountProfileMasterFrag;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * Hosts the statement preference screens as child fragments. The confirmation fragment looks this
 * fragment up by its tag to go back.
 */
public class StatementPreferenceMasterFragment extends BaseMasterFragment{
	
	public boolean landingShown = false;
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		return super.onCreateView(inflater, container, savedInstanceState);

	}
	
	/**
	 * Returns the appropriate statement preference title
	 * 
	 * @return the StatementPreference title
	 */
	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_statement_preferences;
	}
	
	/**
	 * This method is being called by superclass while the same is expanded. The
	 * overriding method provides an instance of the fragment that needs to be
	 * shown as the entry point in the fragment.
	 */
	@Override
	public void populateContent() {
		if(getChildFragmentManager().getBackStackEntryCount() > 0){
			getChildFragmentManager().popBackStack(StatementPreferenceLandingFragment.class.toString(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}			
		// The landing fragment is shown whether or not the child back stack already has entries.
		showFragment(new StatementPreferenceLandingFragment());
	
	}
	
	/** Opens the account profile, where the member adds the email address that paperless needs. */
	public void navigateToAccountProfile() {
		((CardDrawerActivity) getActivity()).makeFragmentVisible(new AccountProfileMasterFrag());
	}

	/** Shows the confirmation page, which enrolls the account in paperless (email) statements. */
	public void showEmailOptIn() {
		final StatementPreferenceConfirmationFragment confirmation = new StatementPreferenceConfirmationFragment();
		final Bundle args = new Bundle();
		args.putBoolean("paperlessEnrolledStatus", true);
		confirmation.setArguments(args);
		showFragment(confirmation);
	}

	@Override
	public boolean onBackPressed() {

		return super.onBackPressed();
	}
}
