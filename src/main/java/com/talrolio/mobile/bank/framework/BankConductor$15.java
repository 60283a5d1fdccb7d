/*
 * Click handler for a two-button loan modal that clears the active-modal record, dismisses the
 * modal and opens the loan payment flow through BankConductor.openLoanPayment with the captured
 * loan, account and bundle. After that it records an analytics page view whose single entry is
 * built from string resources.
 */
package com.talrolio.mobile.bank.framework;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.loans.Loan;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

final class BankConductor$15 implements View.OnClickListener {

    BankConductor$15(BankCustomTwoButtonModal bankCustomTwoButtonModal, Loan loan, Account account, Bundle bundle) {
        modal = bankCustomTwoButtonModal;
        this.loan = loan;
        this.account = account;
        this.bundle = bundle;
    }

    @Override
    public void onClick(final View v) {
        DiscoverModalManager.clearActiveModal();
        modal.dismiss();
        // Navigation is requested before the page view is tracked.
        BankConductor.openLoanPayment(loan, account, bundle);
        final HashMap<String, Object> map = new HashMap<String, Object>();
        // Key and value are both string resources read through the currently active activity, not
        // through the clicked view; the value is
        // R.string.bank_analytics_loan_pay_multiple_make_pmts.
        map.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),
                DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_loan_pay_multiple_make_pmts));
        // The first argument is null, so the map is the only data sent with this page view.
        TrackingHelper.trackPageView(null, map);
    }

    private final BankCustomTwoButtonModal modal;
    private final Loan loan;
    private final Account account;
    private final Bundle bundle;
}
