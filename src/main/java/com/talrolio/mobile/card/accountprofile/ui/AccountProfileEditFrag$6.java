/*
 * Passes focus changes from its view to the fragment's mailingPin2Edit field by calling
 * handleFocusChange on it.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

/**
* Focus change listener for the Mailing Pin 2 Edit Field
*/
class AccountProfileEditFrag$6 implements View.OnFocusChangeListener {
    final AccountProfileEditFrag fragment;

    AccountProfileEditFrag$6(final AccountProfileEditFrag fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onFocusChange(final View view, final boolean b) {
        // Runs whether focus is gained or lost; the view and the flag go unused.
        this.fragment.mailingPin2Edit.handleFocusChange();
    }
}
