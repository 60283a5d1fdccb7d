/*
 * Hosts the bill-pay area inside a master fragment and decides what goes in its left frame. When
 * the view is created it clears any pending deep-link value, marks deep-link navigation done, and
 * then calls init. On tablets, the first init shows a new BankPayBills with this fragment's
 * arguments, and later calls pop the active drawer activity's back stack instead. On phones, one
 * payee landing fragment is reused and shown only when it is not already in the left frame. While
 * that landing fragment is showing on a phone, onBackPressed sends back presses through
 * AreYouSureGoBackModal.
 */
package com.talrolio.mobile.bank.paybills.uni.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.BankPayBills;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankSelectPayeeLandingFragmentWithPayeesTablet;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class BankPayBillsMasterFragment extends BankBaseMasterFragment implements FragmentOnBackPressed{

	/**
	 * Created on the first tablet init and cleared in onDestroyView, so a rebuilt view shows a
	 * fresh instance instead of popping the back stack.
	 */
	BankPayBills payBillsFragment;
	/**
	 * Phone-only child that is kept across onDestroyView and reused; its arguments are refreshed
	 * each time it is shown.
	 */
	BankSelectPayeeLandingFragmentWithPayeesTablet payeesFragment;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,  final Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);

		if( BankUser.instance() != null ) {
			BankUser.instance().setDeepLinkValue( "" );
			BankUser.instance().setDeepLinkNavigationDoneIfDeepLink();
		}

        init();

        return view;
    }

    @Override
	public void init(){
    	if (BankDrawerActivity.isTablet) {
			if(payBillsFragment==null){
				payBillsFragment = new BankPayBills();
				payBillsFragment.setArguments(getArguments());
				showInLeftFrame(payBillsFragment);
			}
			else{
				// Reached when init runs again after the tablet child already exists; the top
				// back-stack entry is popped rather than a second copy being shown.
				final BankDrawerActivity discoverDrawerActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
				if(discoverDrawerActivity != null && discoverDrawerActivity instanceof BankDrawerActivity){
					discoverDrawerActivity.getSupportFragmentManager().popBackStack();
				}
			}
		}
		else{
			if(payeesFragment == null){
				payeesFragment = new BankSelectPayeeLandingFragmentWithPayeesTablet();
			}
			// Skips showing again when the landing fragment already fills the left frame, so
			// repeated init calls add nothing.
			if(!(this.getLeftFragment() instanceof BankSelectPayeeLandingFragmentWithPayeesTablet)){
				payeesFragment.setArguments(getArguments());
				showInLeftFrame(payeesFragment);
			}
		}
	}

    @Override
    public int getActionBarTitle() {

        return R.string.pay_bill_manage;

    }

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwelve;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationThirteen;
	}

	@Override
	public boolean isBackPressDisabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		if (!BankDrawerActivity.isTablet && this.getLeftFragment() instanceof BankSelectPayeeLandingFragmentWithPayeesTablet) {
			// If the landing fragment has a modal up, the user is asked to confirm with the cancel
			// text; otherwise back navigation happens at once.
			if(payeesFragment.isModalShowing()){
				final AreYouSureGoBackModal goBackModal = new AreYouSureGoBackModal(this);
				goBackModal.setBodyTextId(R.string.are_you_sure_cancel_body);
				goBackModal.showDialog();
			}else{
				new AreYouSureGoBackModal(this).navigateBack();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
    public void onResume() {
        super.onResume();
    }

	@Override
    public void onDestroyView() {
        super.onDestroyView();
        payBillsFragment = null;
    }

}
