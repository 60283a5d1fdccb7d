package com.talrolio.mobile.bank.profileandsettings.uni;

import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.profilesettings.uni.Country;
import com.talrolio.mobile.bank.services.profilesettings.uni.State;

class BankYourProfileEditFragment$5 implements AdapterView.OnItemSelectedListener {
    final BankYourProfileEditFragment fragment;

    BankYourProfileEditFragment$5(final BankYourProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // The first pass sets no field text and clears no errors; it only shows the saved country
        // and sets the ready flag.
        if (!this.fragment.mailTwoCountryReady) {
            this.fragment.mailTwoCountryText.setText(this.fragment.mailTwoCountry);
            this.fragment.mailTwoCountryReady = true;
        }
        else {
            final Country country = (Country)this.fragment.mailTwoCountrySpinner.getSelectedItem();
            if (country != null) {
                final BankYourProfileEditFragment fragment = this.fragment;
                final StringBuilder append = new StringBuilder().append("");
                // The empty-builder append makes this a non-null String, so the comparison with
                // "USA" below cannot throw.
                fragment.mailTwoCountry = append.append(country.code).toString();
                this.fragment.mailTwoCountryText.setText(this.fragment.mailTwoCountry);
                // The entered address is blanked so that values typed for the previous country do
                // not survive the switch.
                this.fragment.mailTwoAddress1Field.setText("");
                this.fragment.mailTwoCityField.setText("");
                this.fragment.mailTwoZipField.setText("");
                this.fragment.mailTwoAddress1Field.clearErrors();
                this.fragment.mailTwoCityField.clearErrors();
                this.fragment.mailTwoZipField.clearErrors();
                this.fragment.hideMailingTwoErrors();
                if (this.fragment.mailTwoCountry.equals("USA")) {
                    this.fragment.mailTwoStateLayout.setVisibility(View.VISIBLE);
                    this.fragment.mailTwoLine2Layout.setVisibility(View.VISIBLE);
                    // Position 0 is selected and read back as mailTwoRegion, so the state adapter
                    // needs at least one entry.
                    this.fragment.selectMatchingState(0, this.fragment.mailTwoStateAdapter, this.fragment.mailTwoStateSpinner);
                    this.fragment.mailTwoRegion = ((State)this.fragment.mailTwoStateSpinner.getItemAtPosition(0)).code;
                    this.fragment.mailTwoStateText.setText(this.fragment.mailTwoRegion);
                    this.fragment.mailTwoAddress2Field.setText("");
                    this.fragment.mailTwoAddress2Field.clearErrors();
                    if (this.fragment.mailTwoAddress2Error.getVisibility() == View.VISIBLE) {
                        this.fragment.mailTwoAddress2Error.setVisibility(View.GONE);
                    }
                    this.fragment.mailTwoCityField.setHint(R.string.city);
                    // 2 is TYPE_CLASS_NUMBER. The zip field gets the mailTwoZipWatcher and a sole
                    // LengthFilter of 10 characters.
                    this.fragment.mailTwoZipField.setInputType(2);
                    this.fragment.mailTwoZipField.addTextChangedListener(this.fragment.mailTwoZipWatcher);
                    this.fragment.mailTwoZipField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                }
                else {
                    this.fragment.mailTwoZipField.setInputType(1);
                    // 145 equals TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    // (144), and this second call determines the final type.
                    this.fragment.mailTwoZipField.setInputType(145);
                    this.fragment.mailTwoStateLayout.setVisibility(View.GONE);
                    this.fragment.mailTwoLine2Layout.setVisibility(View.GONE);
                    this.fragment.mailTwoCityField.setHint(R.string.city_state_hint);
                    // Removing the watcher means it no longer reacts to free-text zip edits.
                    // Removing one that is not attached changes nothing.
                    this.fragment.mailTwoZipField.removeTextChangedListener(this.fragment.mailTwoZipWatcher);
                    // The new filter array replaces the USA cap. An insertion is kept only if it
                    // fully matches alphanumericRegex, and the total length is limited to 50.
                    this.fragment.mailTwoZipField.setFilters(new InputFilter[] { this.fragment.new PartialRegexInputFilter(this.fragment.alphanumericRegex), new InputFilter.LengthFilter(50) });
                }
            }
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
