/*
 * Hosts the transfer review screen. onCreateView lets the base class build the view, keeps any
 * non-null arguments in a static bundle, and then init places a new BankReviewTransfersFragment
 * carrying that bundle in the left frame. Because the bundle is static, a later instance created
 * without arguments reuses the last bundle stored. Split view is off, and the title and
 * menu-location getters return fixed resources.
 */
package com.talrolio.mobile.bank.transfer.uni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;

public class BankReviewTransfersMasterFragment extends BankBaseMasterFragment {	
	private static Bundle savedArguments;
	private  BankReviewTransfersFragment reviewFragment;
	
	@Override
	public  View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			   Bundle savedInstanceState) {
		View view = 	super.onCreateView( inflater, container, savedInstanceState);
		if (getArguments() != null) {
			savedArguments=getArguments();}
		// init has to run after the bundle is stored so that the new review fragment receives it.
		init();
		   return view;
	}
		   
	@Override
	public void init() {
		// Each call creates a new review fragment rather than reusing the previous one.
		reviewFragment= new BankReviewTransfersFragment();
		reviewFragment.setArguments(savedArguments);
		showInLeftFrame(reviewFragment);

    }
	
	@Override
	public int getActionBarTitle(){
		return R.string.review_transfers_title;
	}
	
	@Override
	public int getGroupMenuLocation(){
		return BankMenuItemLocationIndex.menuLocationSeven;
	}
	
	@Override
	public int getSectionMenuLocation(){
		return BankMenuItemLocationIndex.menuLocationNine;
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

	
}
