/*
 * Passes focus changes from its view to the fragment's businessPin1Edit field by calling
 * handleFocusChange on it.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

/**
 * Focus change listener for the Business Pin 1 Edit Field
 */
class AccountProfileEditFrag$43 implements View.OnFocusChangeListener {
    final AccountProfileEditFrag fragment;

    AccountProfileEditFrag$43(final AccountProfileEditFrag fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFocusChange(final View view, final boolean b) {
        // Runs on gaining and on losing focus alike, since the view and the flag go unused.
        this.fragment.businessPin1Edit.handleFocusChange();
    }
}
