/*
 * Click handler for the forgot-passcode link: it opens the forgot-passcode flow through
 * BankConductor and records the matching analytics page.
 */
package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;

class BankBasePasscodeFragmentTablet$1 implements View.OnClickListener {

    final BankBasePasscodeFragmentTablet fragment;
    
    BankBasePasscodeFragmentTablet$1(BankBasePasscodeFragmentTablet fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
        BankConductor.navigateToForgotPasscode();
        // Tracking runs after navigation is requested, with the page id taken from a string
        // resource.
        BankTrackingHelper.trackPageById(R.string.bank_analytics_forgot_passcode);
    }
}
