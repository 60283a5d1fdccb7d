/*
 * Re-runs the email field's error check whenever that field gains or loses focus, because hasFocus
 * is never consulted.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

class AccountProfileEditFrag$10 implements android.view.View.OnFocusChangeListener {
    AccountProfileEditFrag$10 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      fragment.emailEdit.setErrors();
    }
    
    

    final AccountProfileEditFrag fragment;
}
