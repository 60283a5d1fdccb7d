/*
 * Master fragment for the schedule-transfer screen. It shows a BankScheduleTransferFragment in the
 * left frame, passing it arguments kept in a static Bundle, and delegates error handling and modal
 * state to that child. Back presses are always intercepted: a confirm-cancel dialog appears when
 * the child reports a modal showing, otherwise the screen navigates back directly.
 */
package com.talrolio.mobile.bank.transfer.ui.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.error.BankErrorHandlerDelegate;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.error.BankErrorResponse;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;

public class BankScheduleTransferMasterFragment extends  BankBaseMasterFragment implements BankErrorHandlerDelegate, ShowModalInterface{

	/**
	 * Static, and assigned only from non-null arguments, so the last supplied arguments are reused
	 * when the fragment has none. init passes them to each new child.
	 */
	public static Bundle transferArguments;
	private BankScheduleTransferFragment transferFragment;

	/**
	 * Inflates the view and shows the transfer fragment.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final View view = super.onCreateView(inflater, container, savedInstanceState);

		if(getArguments() != null)
			transferArguments = getArguments();
		init();


		return view;
	}


	@Override
	public void init(){
		// A new child is created on every init call, replacing the previous reference.
		transferFragment = new BankScheduleTransferFragment();
		transferFragment.setArguments(transferArguments);
		showInLeftFrame(transferFragment);

	}

	@Override
	public int getActionBarTitle(){
		return R.string.transfer_money;
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationSeven;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationEight;
	}

	@Override
	public boolean enableSplitView(){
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
	public void onBackPressed(){
		// transferFragment is set in init, so onCreateView must have run before a back press is
		// handled.
		if(transferFragment.isModalShowing()){
			final AreYouSureGoBackModal modal = new AreYouSureGoBackModal(this);
			modal.setBodyTextId(R.string.are_you_sure_cancel_body);
			modal.showDialog();
		}
		else
		{
			new AreYouSureGoBackModal(this).navigateBack();
		}

	}
	
	@Override
	public boolean isBackPressDisabled() {
		// Returning true keeps the default back handling out, leaving the decision to
		// onBackPressed above.
		return true;
	}

	@Override
	public boolean handleError(BankErrorResponse error) {
		// The error is reported as handled whatever the child does with it.
		transferFragment.handleError(error);
		return true;
	}

	@Override
	public boolean isModalShowing() {
		return transferFragment.isModalShowing();
	}

}
