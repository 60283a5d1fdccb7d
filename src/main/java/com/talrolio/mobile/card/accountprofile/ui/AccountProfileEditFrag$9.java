/*
 * Passes focus changes from its view to the fragment's mobilePhoneEdit field by calling
 * handleFocusChange on it.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

/**
 * Focus change listener for the Mobile Phone Edit Field
 */
 class AccountProfileEditFrag$9 implements View.OnFocusChangeListener {
    final AccountProfileEditFrag fragment;

    AccountProfileEditFrag$9(final AccountProfileEditFrag fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFocusChange(final View view, final boolean b) {
        // Runs on gaining and on losing focus alike, since the view and the flag go unused.
        this.fragment.mobilePhoneEdit.handleFocusChange();
    }
}
