/*
 * Reacts to choices in the second mailing address's state spinner. It clears a visible state error
 * and recomputes the general banner. The first callback restores mailTwoRegion into the spinner
 * and its label; each later non-null choice stores the chosen state's code there instead.
 */
package com.talrolio.mobile.bank.profileandsettings.uni;

import android.view.View;
import android.widget.AdapterView;

import com.talrolio.mobile.bank.services.profilesettings.uni.State;

class BankYourProfileEditFragment$3 implements AdapterView.OnItemSelectedListener {
    final BankYourProfileEditFragment fragment;

    BankYourProfileEditFragment$3(final BankYourProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // 0 means View.VISIBLE. Any selection dismisses the state error label and removes the
        // spinner's colour filter.
        if (this.fragment.mailTwoStateError.getVisibility() == 0) {
            this.fragment.mailTwoStateError.setVisibility(View.GONE);
            this.fragment.mailTwoStateSpinner.getBackground().setColorFilter(null);
            if (this.fragment.mailTwoCityError.getVisibility() != View.VISIBLE && this.fragment.mailTwoAddress1Error.getVisibility() != View.VISIBLE && this.fragment.mailTwoZipError.getVisibility() != View.VISIBLE) {
                this.fragment.generalError.setVisibility(View.GONE);
            }
            else {
                this.fragment.generalError.setVisibility(View.VISIBLE);
            }
        }
        // The saved region is applied to the spinner and label once, and the flag then routes
        // every later callback to the else branch.
        if (!this.fragment.mailTwoSpinnerReady) {
            this.fragment.selectStateByCode(this.fragment.mailTwoRegion, this.fragment.mailTwoStateSpinner);
            this.fragment.mailTwoStateText.setText(this.fragment.mailTwoRegion);
            this.fragment.mailTwoSpinnerReady = true;
        }
        else {
            final State state = (State)this.fragment.mailTwoStateSpinner.getSelectedItem();
            if (state != null) {
                final BankYourProfileEditFragment fragment = this.fragment;
                final StringBuilder append = new StringBuilder().append("");
                // Converting through an empty builder gives the literal "null" if the code is
                // null.
                fragment.mailTwoRegion = append.append(state.code).toString();
                this.fragment.mailTwoStateText.setText(this.fragment.mailTwoRegion);
            }
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
