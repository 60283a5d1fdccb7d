/*
 * Re-runs the second mailing address line's error check whenever that field gains or loses focus,
 * since hasFocus is ignored.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

class AccountProfileEditFrag$18 implements android.view.View.OnFocusChangeListener {
    AccountProfileEditFrag$18 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      fragment.mailingLine2Edit.setErrors();
    }
    
    

    final AccountProfileEditFrag fragment;
}
