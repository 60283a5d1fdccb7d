/*
 * Re-runs the mobile phone field's error check whenever that field gains or loses focus, since
 * hasFocus is never consulted.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

class AccountProfileEditFrag$24 implements android.view.View.OnFocusChangeListener {
    AccountProfileEditFrag$24 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      fragment.mobilePhoneEdit.setErrors();
    }
    
    

    final AccountProfileEditFrag fragment;
}
