/*
 * Hosts the transfer-money verification step by keeping the incoming arguments in a class-wide
 * field and then building a verification fragment that carries them into the left frame, with a
 * fixed title, fixed menu positions and back press disabled.
 */
package com.talrolio.mobile.bank.transfer.ui.uni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;

public class BankTransferMoneyVerifyMasterFragment extends BankBaseMasterFragment {

	public static Bundle fragmentArguments;

	public BankTransferMoneyVerifyFragment verifyFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		
		// Arguments are stored only when present, so an instance created without arguments reuses
		// the bundle left by an earlier one.
		if(this.getArguments() != null) {
			fragmentArguments = getArguments();
		}
		
		init();
		return layout;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public int getActionBarTitle() {
		return R.string.transfer_money;
	}
	
	@Override
	public boolean isBackPressDisabled(){
		return true;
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
	public void init(){
		// A new child is built on every call, and it must follow the argument capture in
		// onCreateView.
		verifyFragment = new BankTransferMoneyVerifyFragment();
		verifyFragment.setArguments(fragmentArguments);
		showInLeftFrame(verifyFragment);
	}
}
