/*
 * Hosts RedeemAsCashDetailsFragment in the left frame, without split view, and handles back
 * navigation for the redeem-as-cash flow. When the details fragment reports changed input, back
 * shows a confirm-to-leave modal first. Otherwise, or after the user confirms, returnToLanding
 * pops the back stack to BankCashBonusMasterFragment. On tablets it first passes the chosen
 * rewards account to CashBackBonusLandingFragment.
 */
package com.talrolio.mobile.bank.cashbackbonus.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class RedeemAsCashMasterFragment extends BankBaseMasterFragment	implements ShowModalInterface, FragmentOnBackPressed {

	public RedeemAsCashDetailsFragment detailsFragment;

	@Override
	public void init() {
		// The null check together with setRetainInstance keeps one details fragment across
		// configuration changes, so onCreateView calling init again does not replace it or the
		// input it holds.
		if (detailsFragment == null) {
			// If no fragments exist, showInLeftFrame() will be executed.
			detailsFragment = new RedeemAsCashDetailsFragment();	
			setRetainInstance(true);
			// Arguments are forwarded to the child only when present.
			if (getArguments() != null) {
				detailsFragment.setArguments(getArguments());
			}
			showInLeftFrame(detailsFragment);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		init();
		return view;
	}

	@Override
	public boolean enableSplitView() {
		return false;
	}

	@Override
	public Fragment getLeftFragment() {
		return super.getLeftFragment();
	}

	@Override
	public Fragment getRightFragment() {
		return super.getRightFragment();
	}

	@Override
	public boolean isModalShowing() {

		//Check if details have changed
		return detailsFragment.hasDetailsChanged();
	}

	@Override
	public void onBackPressed() {
		if(isModalShowing()){
			AreYouSureGoBackModal goBackModal = new AreYouSureGoBackModal(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					returnToLanding();
				}
			});
			goBackModal.setBodyTextId(R.string.enter_info_are_you_sure_go_back_body);
			goBackModal.setSuppressBack(true);
			goBackModal.showDialog();
		}
		else{
			returnToLanding();
		}
	}

	@Override
	public boolean isBackPressDisabled() {
		return true;
	}

	final void returnToLanding(){
		BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();

		// On tablets detailsFragment.rewardsAccounts and position must already be filled, because
		// the account at that index is written to CashBackBonusLandingFragment's static
		// selectedAccount before popping.
		if(BankDrawerActivity.isTablet){
			//Pass the selected rewards account back to CashBackBonusLandingFragment
			CashBackBonusLandingFragment.selectedAccount = detailsFragment.rewardsAccounts.get(detailsFragment.position);
		}

		activity.popBackToFragment(BankCashBonusMasterFragment.class);
	}

	@Override
	public int getActionBarTitle() {
		return BankDrawerActivity.isTablet ? R.string.redeem_as_cash : R.string.section_title_cash_back_bonus;
	}

	@Override
	public int getGroupMenuLocation() {
		// Tablet and phone use different menu group and section indexes.
		return BankDrawerActivity.isTablet ? BankMenuItemLocationIndex.menuLocationNineteen : BankMenuItemLocationIndex.menuLocationTwenty;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankDrawerActivity.isTablet ? 1 : BankMenuItemLocationIndex.menuLocationTwentyOne;
	}

}
