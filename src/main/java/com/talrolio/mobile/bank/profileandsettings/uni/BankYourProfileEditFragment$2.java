/*
 * Reacts to choices in the first mailing address's state spinner, using the same error-clearing
 * and first-callback pattern as the home spinner. The first time, it pushes the stored
 * mailOneRegion into the spinner through selectStateByCode and shows it. Afterwards, each non-null
 * choice replaces mailOneRegion with that state's code.
 */
package com.talrolio.mobile.bank.profileandsettings.uni;

import android.view.View;
import android.widget.AdapterView;

import com.talrolio.mobile.bank.services.profilesettings.uni.State;

class BankYourProfileEditFragment$2 implements AdapterView.OnItemSelectedListener {
    final BankYourProfileEditFragment fragment;

    BankYourProfileEditFragment$2(final BankYourProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // A visible state error is treated as resolved by any selection, so its label and the
        // spinner tint are both cleared.
        if (this.fragment.mailOneStateError.getVisibility() == 0) {
            this.fragment.mailOneStateError.setVisibility(View.GONE);
            this.fragment.mailOneStateSpinner.getBackground().setColorFilter(null);
            if (this.fragment.mailOneCityError.getVisibility() != View.VISIBLE && this.fragment.mailOneAddress1Error.getVisibility() != View.VISIBLE && this.fragment.mailOneAddress2Error.getVisibility() != View.VISIBLE && this.fragment.mailOneZipError.getVisibility() != View.VISIBLE) {
                this.fragment.generalError.setVisibility(View.GONE);
            }
            else {
                this.fragment.generalError.setVisibility(View.VISIBLE);
            }
        }
        // On the first pass the saved region is selected in the spinner before the ready flag is
        // set. Any selection that call triggers afterwards therefore takes the else branch.
        if (!this.fragment.mailOneSpinnerReady) {
            this.fragment.selectStateByCode(this.fragment.mailOneRegion, this.fragment.mailOneStateSpinner);
            this.fragment.mailOneStateText.setText(this.fragment.mailOneRegion);
            this.fragment.mailOneSpinnerReady = true;
        }
        else {
            final State state = (State)this.fragment.mailOneStateSpinner.getSelectedItem();
            if (state != null) {
                final BankYourProfileEditFragment fragment = this.fragment;
                final StringBuilder append = new StringBuilder().append("");
                // The empty-builder append converts the code to a String, yielding "null" when
                // code is null.
                fragment.mailOneRegion = append.append(state.code).toString();
                this.fragment.mailOneStateText.setText(this.fragment.mailOneRegion);
            }
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
