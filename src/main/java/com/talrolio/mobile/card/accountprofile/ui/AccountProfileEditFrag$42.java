/*
 * Re-runs the business village field's error check on every focus change of that field, whether
 * focus arrives or leaves.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

class AccountProfileEditFrag$42 implements android.view.View.OnFocusChangeListener {
    AccountProfileEditFrag$42 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      fragment.businessVillageEdit.setErrors();
    }
    
    

    final AccountProfileEditFrag fragment;
}
