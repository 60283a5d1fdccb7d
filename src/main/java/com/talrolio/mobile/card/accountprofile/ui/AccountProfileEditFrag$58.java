/*
 * Selection listener that sets the fragment's mailingStateSpinner background to the
 * common_dropdown drawable whenever an item is picked, whatever the position or the view that
 * fired.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;
import android.widget.AdapterView;

import com.talrolio.mobile.card.R;

/**
 * OnItemSelected for the state dropdown menu for the Mailing Address.
 */
class AccountProfileEditFrag$58 implements AdapterView.OnItemSelectedListener {
    final AccountProfileEditFrag fragment;

    AccountProfileEditFrag$58(final AccountProfileEditFrag fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // The spinner is reached through the fragment field, not the adapterView argument.
        this.fragment.mailingStateSpinner.setBackgroundResource(R.drawable.common_dropdown);
    }
    
    /**
     * A cleared selection leaves the background as it is.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
        
    }
}
