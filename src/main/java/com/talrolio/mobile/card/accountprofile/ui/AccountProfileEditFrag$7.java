/*
 * Passes focus changes from its view to the fragment's homePhoneEdit field by calling
 * handleFocusChange on it.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

/**
 * Focus change listener for the Home Phone Edit Field
 */
  class AccountProfileEditFrag$7 implements View.OnFocusChangeListener {
    final AccountProfileEditFrag fragment;

    AccountProfileEditFrag$7(final AccountProfileEditFrag fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFocusChange(final View view, final boolean b) {
        // Runs whether focus is gained or lost; the view and the flag go unused.
        this.fragment.homePhoneEdit.handleFocusChange();
    }
}
