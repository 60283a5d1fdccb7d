/*
 * Re-runs the first mailing address line's error check whenever that field gains or loses focus,
 * since hasFocus is ignored.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

class AccountProfileEditFrag$17 implements android.view.View.OnFocusChangeListener {
    AccountProfileEditFrag$17 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      fragment.mailingLine1Edit.setErrors();
    }
    
    

    final AccountProfileEditFrag fragment;
}
