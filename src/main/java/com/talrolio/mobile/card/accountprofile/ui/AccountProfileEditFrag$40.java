/*
 * Re-runs the first business address line's error check on every focus change of that field, since
 * hasFocus is ignored.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

class AccountProfileEditFrag$40 implements android.view.View.OnFocusChangeListener {
    AccountProfileEditFrag$40 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      fragment.businessLine1Edit.setErrors();
    }
    
    

    final AccountProfileEditFrag fragment;
}
