/*
 * Passes focus changes from its view to the fragment's physicalLine2Edit field by calling
 * handleFocusChange on it.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

/**
 * Focus change listener for the Physical Line 2 Edit Field
 */
class AccountProfileEditFrag$46 implements View.OnFocusChangeListener {
    final AccountProfileEditFrag fragment;

    AccountProfileEditFrag$46(final AccountProfileEditFrag fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFocusChange(final View view, final boolean b) {
        // Runs on gaining and on losing focus alike, since the view and the flag go unused.
        this.fragment.physicalLine2Edit.handleFocusChange();
    }
}
