package com.talrolio.mobile.bank.profileandsettings.uni;

import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.profilesettings.uni.Country;
import com.talrolio.mobile.bank.services.profilesettings.uni.State;

class BankYourProfileEditFragment$4 implements AdapterView.OnItemSelectedListener {
    final BankYourProfileEditFragment fragment;

    BankYourProfileEditFragment$4(final BankYourProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // This first pass only displays the saved country and arms the flag, leaving field
        // contents untouched.
        if (!this.fragment.mailOneCountryReady) {
            this.fragment.mailOneCountryText.setText(this.fragment.mailOneCountry);
            this.fragment.mailOneCountryReady = true;
        }
        else {
            final Country country = (Country)this.fragment.mailOneCountrySpinner.getSelectedItem();
            if (country != null) {
                final BankYourProfileEditFragment fragment = this.fragment;
                final StringBuilder append = new StringBuilder().append("");
                // After this conversion mailOneCountry is never null, at worst "null", so the
                // equals check below is null-free.
                fragment.mailOneCountry = append.append(country.code).toString();
                this.fragment.mailOneCountryText.setText(this.fragment.mailOneCountry);
                // The old address entries are wiped so that nothing typed under the previous
                // country carries into the new layout.
                this.fragment.mailOneAddress1Field.setText("");
                this.fragment.mailOneCityField.setText("");
                this.fragment.mailOneZipField.setText("");
                this.fragment.mailOneAddress1Field.clearErrors();
                this.fragment.mailOneCityField.clearErrors();
                this.fragment.mailOneZipField.clearErrors();
                this.fragment.hideMailingOneErrors();
                if (this.fragment.mailOneCountry.equals("USA")) {
                    this.fragment.mailOneStateLayout.setVisibility(View.VISIBLE);
                    this.fragment.mailOneLine2Layout.setVisibility(View.VISIBLE);
                    // The state spinner is reset to position 0 and its code becomes mailOneRegion.
                    // The adapter must therefore hold at least one State.
                    this.fragment.selectMatchingState(0, this.fragment.mailOneStateAdapter, this.fragment.mailOneStateSpinner);
                    this.fragment.mailOneRegion = ((State)this.fragment.mailOneStateSpinner.getItemAtPosition(0)).code;
                    this.fragment.mailOneStateText.setText(this.fragment.mailOneRegion);
                    this.fragment.mailOneAddress2Field.setText("");
                    this.fragment.mailOneAddress2Field.clearErrors();
                    if (this.fragment.mailOneAddress2Error.getVisibility() == View.VISIBLE) {
                        this.fragment.mailOneAddress2Error.setVisibility(View.GONE);
                    }
                    this.fragment.mailOneCityField.setHint(R.string.city);
                    // 2 is InputType.TYPE_CLASS_NUMBER, giving a numeric keyboard. The zip watcher
                    // is attached, and the single filter caps input at 10 characters.
                    this.fragment.mailOneZipField.setInputType(2);
                    this.fragment.mailOneZipField.addTextChangedListener(this.fragment.mailOneZipWatcher);
                    this.fragment.mailOneZipField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                }
                else {
                    this.fragment.mailOneZipField.setInputType(1);
                    // 145 is TYPE_CLASS_TEXT (1) combined with
                    // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144). The later call is the one that
                    // takes effect.
                    this.fragment.mailOneZipField.setInputType(145);
                    this.fragment.mailOneStateLayout.setVisibility(View.GONE);
                    this.fragment.mailOneLine2Layout.setVisibility(View.GONE);
                    this.fragment.mailOneCityField.setHint(R.string.city_state_hint);
                    // Detaching the watcher stops it from reacting to non-USA zip edits. The
                    // removal has no effect if the watcher was never added.
                    this.fragment.mailOneZipField.removeTextChangedListener(this.fragment.mailOneZipWatcher);
                    // setFilters replaces the earlier 10-character cap. Each insertion must fully
                    // match alphanumericRegex, and the length filter then limits the field to 50
                    // characters.
                    this.fragment.mailOneZipField.setFilters(new InputFilter[] { this.fragment.new PartialRegexInputFilter(this.fragment.alphanumericRegex), new InputFilter.LengthFilter(50) });
                }
            }
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
