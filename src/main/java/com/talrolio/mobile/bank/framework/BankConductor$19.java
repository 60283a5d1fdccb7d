/*
 * Click handler that logs an analytics page view for the close choice, dismisses the two-button
 * modal, and then either resets the loan payment screen or sets the static reloadPending flag. The
 * branch is chosen from the fragment captured at construction. The reset calls act on the
 * activity's current content fragment, looked up at click time.
 */
package com.talrolio.mobile.bank.framework;

import android.support.v4.app.Fragment;
import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

final class BankConductor$19 implements View.OnClickListener {

    BankConductor$19(BankCustomTwoButtonModal bankCustomTwoButtonModal, Fragment fragment, BankDrawerActivity bankdraweractivity) {
        modal = bankCustomTwoButtonModal;
        this.fragment = fragment;
        activity = bankdraweractivity;
    }

    @Override
    public void onClick(final View v) {
    	// The map is sent twice. Both page views carry the resolved analytics string.
    	final HashMap<String, Object> map = new HashMap<String, Object>();
    	map.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),
    			DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_loan_pay_past_due_close));
    	TrackingHelper.trackPageView(null, map);	
    	// The same key is put again, so the map still holds exactly one entry when the second view
    	// is tracked.
    	map.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),
    			DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_loan_pay_past_due_close));
    	TrackingHelper.trackPageView(null, map);
    	// Dismissal happens only after both page views are sent.
    	modal.dismiss();
    	if (fragment instanceof ScheduleLoanPaymentFragment) {
    		// reloadPending is static, so clearing it affects every reader of
    		// ScheduleLoanPaymentFragment, not just this screen.
    		ScheduleLoanPaymentFragment.reloadPending = false;
        	((ScheduleLoanPaymentFragment)activity.getCurrentContentFragment()).setupButtonListeners();
        	((ScheduleLoanPaymentFragment)activity.getCurrentContentFragment()).setSelectedMode(0);
        	((ScheduleLoanPaymentFragment)activity.getCurrentContentFragment()).resetAccountSelection();
    	} else {
    		// Any other captured fragment, including null, only sets the shared flag to true and
    		// leaves the screen untouched.
    		ScheduleLoanPaymentFragment.reloadPending = true; 
    	}
    }

    private final BankCustomTwoButtonModal modal;
	private final BankDrawerActivity activity;

	private final Fragment fragment;
}
