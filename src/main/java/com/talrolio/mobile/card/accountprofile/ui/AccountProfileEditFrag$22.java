/*
 * Re-runs the home phone field's error check whenever that field gains or loses focus, since
 * hasFocus is never consulted.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

class AccountProfileEditFrag$22 implements android.view.View.OnFocusChangeListener {
    AccountProfileEditFrag$22 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      fragment.homePhoneEdit.setErrors();
    }
    
    

    final AccountProfileEditFrag fragment;
}
