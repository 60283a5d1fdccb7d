/*
 * Shows a page whose open-account button passes BankUrlManager's open-account URL to
 * BankConductor.openUrl. getActionBarTitle reports pay_bill_manage, but onResume then sets the
 * action bar text to the pay-a-bill string. On non-tablet devices, onDestroyView walks the view
 * tree to release drawables and child views, then drops the root reference.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;

/**
 * This class will be shown when Payment eligibility returns false, to open an account
 * 
 * 
 */
public class BankPayeeNotEligibleFragment extends BaseFragment{

	/**
	 * Kept so that onDestroyView can unbind the inflated tree; it stays set on tablets.
	 */
	private View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.payee_no_eligible, null);
		Button link= (Button)rootView.findViewById(R.id.openAccount);
		link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BankConductor.openUrl(BankUrlManager.getOpenAccountUrl());
			}
		});
		return rootView;
	}

	@Override
	public int getActionBarTitle(){

		return R.string.pay_bill_manage;
	}

	@Override
	public void onResume() {
		// After resuming, the activity's title is set directly to the pay-a-bill string, in place
		// of the value from getActionBarTitle.
		super.onResume();
		((ActionBarBaseActivity) getActivity()).setActionBarTitle(getResources()
				.getString(R.string.pay_a_bill_title), false);
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.PAY_BILLS_GROUP;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.PAY_BILLS_SECTION;
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// The cleanup runs only when BankDrawerActivity.isTablet is false.
		if(!BankDrawerActivity.isTablet) {
    		unbindDrawables(rootView);
    		rootView = null;
    	}
	}
    
    /**
     * Runs depth-first: it clears each background drawable's callback and each ImageView's bitmap,
     * and visits children before their parent removes them. AdapterViews keep their children
     * because AdapterView.removeAllViews throws UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
		Log
				.v("Debug",
						"unbindDrawables-onDestroyView-BankReviewTransfersFragment");
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(null);
		}else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			if (!(view instanceof AdapterView)) {
				((ViewGroup) view).removeAllViews();
			}
		}
	}



}
