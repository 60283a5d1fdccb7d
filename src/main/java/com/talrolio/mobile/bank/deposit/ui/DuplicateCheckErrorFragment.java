package com.talrolio.mobile.bank.deposit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

public class DuplicateCheckErrorFragment extends BankMessageCommonFragment{	
	private View rootView = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so onDestroyView can release the drawables of this exact view tree.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    
	    // Runs after super.onDestroyView. The reference is then cleared so the fragment holds none
	    // of the detached views.
	    unbindDrawables(rootView);
	    rootView = null;
	}

	/**
	 * Releases the drawables held by the view and its children.
	 * This will also remove each of its child views.
	 * 
	 * @param view the view whose drawables and child views are released
	 */
	private void unbindDrawables(final View view){
		// Clearing the callback stops the background drawable from pointing back at this view.
		if(view.getBackground() != null){
			view.getBackground().setCallback(null);
		}
		if(view instanceof ImageView){
			((ImageView)view).setImageBitmap(null);
		} else if( view instanceof ViewGroup ){
			// Children are visited first and removed only after the loop, so the count stays
			// stable while iterating.
			for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++){
				unbindDrawables(((ViewGroup)view).getChildAt(i));
			}
			//AdapterViews do not support removing all views
			if(!(view instanceof AdapterView)){
				((ViewGroup)view).removeAllViews();
			}
		}
	}

	/**
	 * Assumes the host is a BankDrawerActivity. Returns to the landing fragment so another deposit
	 * can be started.
	 */
	@Override
	public void onClick(View v) {
		((BankDrawerActivity)getActivity()).popBackToFragment(BankDepositCheckLandingFragment.class);		
	}

	@Override
	public String getActionButtonText() {
		return getResources().getString(R.string.bank_deposit_another);
	}

	/**
	 * @return String title text for Page
	 */
	@Override
	public String getTitleText() {
		return getResources().getString(R.string.bank_deposit_duplicate_check_title);
	}

	/**
	 * @return String body text for Page
	 */
	@Override
	public String getBodyText() {
		return getResources().getString(R.string.bank_deposit_duplicate_check_body);
	}

	/**
	 * @return Integer ResId for title string
	 */
	@Override
	public int getActionBarTitle() {
		return R.string.bank_deposit_title;
	}

	/**
	 * @return Integer ResId for menu item selection in left nav
	 */
	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationEleven;
	}

	/**
	 * @return Integer ResId for menu item selection in Group at specific index
	 */
	@Override
	public int getSectionMenuLocation() {
		return 1;
	}
	
}
