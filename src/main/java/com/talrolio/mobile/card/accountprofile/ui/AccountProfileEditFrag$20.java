/*
 * Re-runs the mailingPin1Edit field's error check whenever that field gains or loses focus, since
 * hasFocus is ignored.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

class AccountProfileEditFrag$20 implements android.view.View.OnFocusChangeListener {
    AccountProfileEditFrag$20 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      fragment.mailingPin1Edit.setErrors();
    }
    
    

    final AccountProfileEditFrag fragment;
}
