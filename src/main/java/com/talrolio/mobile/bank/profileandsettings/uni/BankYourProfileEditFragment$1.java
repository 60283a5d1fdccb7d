/*
 * Reacts to choices in the home-address state spinner. When a state error is showing, it first
 * hides that error and recomputes the form-wide error banner. On the first callback it only shows
 * the stored homeRegion; on later callbacks it copies the chosen state's code into homeRegion and
 * its display text.
 */
package com.talrolio.mobile.bank.profileandsettings.uni;

import android.view.View;
import android.widget.AdapterView;

import com.talrolio.mobile.bank.services.profilesettings.uni.State;

class BankYourProfileEditFragment$1 implements AdapterView.OnItemSelectedListener {
    final BankYourProfileEditFragment fragment;

    BankYourProfileEditFragment$1(final BankYourProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // 0 is View.VISIBLE. Picking any state counts as fixing the state error, so the label is
        // hidden and the spinner's tint filter is removed.
        if (this.fragment.homeStateError.getVisibility() == 0) {
            this.fragment.homeStateError.setVisibility(View.GONE);
            this.fragment.homeStateSpinner.getBackground().setColorFilter(null);
            if (this.fragment.homeCityError.getVisibility() != View.VISIBLE && this.fragment.homeAddress1Error.getVisibility() != View.VISIBLE && this.fragment.homeZipError.getVisibility() != View.VISIBLE && this.fragment.emailError.getVisibility() != View.VISIBLE) {
                this.fragment.generalError.setVisibility(View.GONE);
            }
            else {
                this.fragment.generalError.setVisibility(View.VISIBLE);
            }
        }
        // The first callback, which Android also fires when the spinner is first laid out, keeps
        // the saved homeRegion and arms the flag. Only later callbacks overwrite homeRegion.
        if (!this.fragment.homeSpinnerReady) {
            this.fragment.homeStateText.setText(this.fragment.homeRegion);
            this.fragment.homeSpinnerReady = true;
        }
        else {
            final State state = (State)this.fragment.homeStateSpinner.getSelectedItem();
            if (state != null) {
                final BankYourProfileEditFragment fragment = this.fragment;
                // Appending to an empty builder turns the code into a String, giving "null" when
                // code is null.
                final StringBuilder append = new StringBuilder().append("");
                fragment.homeRegion = append.append(state.code).toString();
                this.fragment.homeStateText.setText(this.fragment.homeRegion);
            }
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
