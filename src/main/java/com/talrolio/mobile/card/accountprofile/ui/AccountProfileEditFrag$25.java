/*
 * Re-runs the email field's error check whenever that field gains or loses focus, because hasFocus
 * is never consulted here.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

class AccountProfileEditFrag$25 implements android.view.View.OnFocusChangeListener {
    AccountProfileEditFrag$25 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      fragment.emailEdit.setErrors();
    }
    
    

    final AccountProfileEditFrag fragment;
}
