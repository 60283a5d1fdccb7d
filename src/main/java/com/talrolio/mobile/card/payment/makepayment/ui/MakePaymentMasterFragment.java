/*
 * Hosts the make-payment flow's screens in its child fragment manager and provides the flow's
 * action bar title. A back press goes to the topmost child first, then to the NoBackStackRequired
 * check, then to the base class. populateContent resets the flow: it pops any step 1 entry, clears
 * stored payment selections and shows a fresh step 1 screen tagged with this master's simple class
 * name.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.NoBackStackRequired;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * Master For Make Payment
 */

public class MakePaymentMasterFragment extends BaseMasterFragment{

	private String activeFragmentTag;
	/**
	 * Recorded in onCreateView and refreshed on every back press before the top entry is read.
	 */
	private int backStackCount;

	@Override
	public View onCreateView(final LayoutInflater inflater,final ViewGroup container, final Bundle savedInstanceState) {
		final View view =  super.onCreateView(inflater, container, savedInstanceState);

		backStackCount = getChildFragmentManager().getBackStackEntryCount();

		return view;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_make_a_payment;
	}

	@Override
	public boolean onBackPressed() {
		backStackCount = getChildFragmentManager().getBackStackEntryCount();
		// Index of the topmost entry, for example 2 when the count is 3; the method assumes at
		// least one entry is on the stack.
		final int backstackLastEntryLocation = MakePaymentMasterFragment.this.backStackCount-1;
		// The entry name is used as the fragment tag, so children must be added with matching
		// back-stack names and tags.
		activeFragmentTag = getChildFragmentManager().getBackStackEntryAt(backstackLastEntryLocation).getName();
		final Fragment activeFragment = getChildFragmentManager().findFragmentByTag(activeFragmentTag);
		boolean isPopFragment = true;

		// A child that reports it handled the press wins; a NoBackStackRequired child returns
		// false; anything else is left to the base class.
		if (activeFragment instanceof IFragmentOnBackPressed && ((IFragmentOnBackPressed)activeFragment).onBackPressed()) {
			isPopFragment = true;
		} else if (activeFragment instanceof NoBackStackRequired){
			isPopFragment = false;
		} else {
			isPopFragment = super.onBackPressed();
		}

		return isPopFragment;

	}

	@Override
	public void populateContent(){
		if(getChildFragmentManager().getBackStackEntryCount()>0){
			// Pops the entry named by the class's toString() form and every entry above it;
			// FragmentManager pops nothing when no entry has that name.
			final String tag = MakePaymentStep1Fragment.class.toString();
			getChildFragmentManager().popBackStack(tag,FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

		final Bundle parameter = new Bundle();
		parameter.putString(Constants.currentMasterFragmentKey, MakePaymentMasterFragment.class.getSimpleName());

		final MakePaymentStep1Fragment fragment = new MakePaymentStep1Fragment();
		fragment.setArguments(parameter);
		// Stored selections are cleared before the new step 1 screen is shown, so the flow starts
		// empty.
		fragment.clearPaymentSelections(getActivity());
		MakePaymentUtil.clearMakePayment(getActivity());
		makeFragmentVisible(fragment);
	}

}
