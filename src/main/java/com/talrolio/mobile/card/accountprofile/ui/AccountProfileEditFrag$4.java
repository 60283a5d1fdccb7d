/*
 * Re-runs the mailing village field's error check whenever that field gains or loses focus, since
 * hasFocus is ignored.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

class AccountProfileEditFrag$4 implements android.view.View.OnFocusChangeListener {
    AccountProfileEditFrag$4 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      fragment.mailingVillageEdit.setErrors();
    }
    
    

    final AccountProfileEditFrag fragment;
}
