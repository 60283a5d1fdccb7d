/*
 * Reacts to a choice in the one-time payment account spinner by clearing old errors and any
 * bank-info lookup, then either opening the new-bank-account form or showing the chosen saved
 * account's ending digits in the pay-from header. Each branch sends one analytics action under the
 * shared context property key, and the adapter is told the selected position last so it can mark
 * that row.
 */
package com.talrolio.mobile.bank.loans;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.loans.LastPaymentAccount;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

class ScheduleAutoLoanPaymentFragment$10 implements AdapterView.OnItemSelectedListener {
    final ScheduleAutoLoanPaymentFragment fragment;
    /**
     * Header template; String.format fills it with one argument, an empty string for a new account
     * or the saved account's ending text.
     */
    final String format;

    ScheduleAutoLoanPaymentFragment$10(final ScheduleAutoLoanPaymentFragment fragment, final String text) {
        this.fragment = fragment;
        this.format = text;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view,
            final int position, final long id) {

        // First lets make sure previous ui errors are cleared.
        fragment.clearPaymentErrors();
        this.fragment.amountErrorView.setVisibility(View.GONE);

        // Drops any earlier bank-info result so it is not reused after the account changes.
        fragment.usingBankInfo = false;
        fragment.bankInfoResult = null;

        final LastPaymentAccount selectedAccount = (LastPaymentAccount) this.fragment.onetimeLoanAccountSpinner
                .getSelectedItem();

        if (selectedAccount != null) {
            final Resources res = fragment.getResources();

            // This literal label marks the entry for typing in a new bank account; any other name
            // is handled as a saved account.
            if (selectedAccount.name.equals("New Account")) {
                fragment.newBankInfoWrapper.setVisibility(View.VISIBLE);
                fragment.accountTypeGroup
                        .check(R.id.checking_account_radio);
                // clean up the bank info fields if we don't have
                // preserved onetime payment bank info data
                if (!fragment.hasNewBankInfo) {
                    // Fields the user already filled for a one-time payment are kept; they are
                    // cleared only when none exist.
                    fragment.resetForm();
                }
                fragment.checkImageWidget.resetCheckImage();
                fragment.payFromHeader.setText(String.format(this.format,
                        ""));

                final HashMap<String, Object> context = new HashMap<>();
                context.put(res.getString(R.string.context_Property_1),
                        res.getString(R.string.bank_analytics_loan_pay_sel_other_acct));
                TrackingHelper.trackAction(null, context);
            } else {
                fragment.newBankInfoWrapper.setVisibility(View.GONE);
                // Indexes previousaccount by the spinner position, so the adapter's rows must line
                // up one-to-one with that list; an extra row ahead of them would shift every
                // lookup.
                fragment.payFromHeader
                        .setText(String.format(
                                this.format,
                                fragment.paymentPlan.data.previousaccount
                                        .get(position).accountNumber
                                        .getAccountEndingWithParenthesis()));

                final HashMap<String, Object> context = new HashMap<>();
                context.put(res.getString(R.string.context_Property_1),
                        res.getString(R.string.bank_analytics_loan_pay_from_existing_acct));
                TrackingHelper.trackAction(null, context);
            }

            ((BankAccountLoanCommonAdapterForSpinner) this.fragment.onetimeLoanAccountSpinner
                    .getAdapter()).setSelectedPosition(position);
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }
}
