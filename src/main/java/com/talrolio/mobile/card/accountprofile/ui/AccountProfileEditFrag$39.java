/*
 * Re-runs the mailingPin2Edit field's error check whenever that field gains or loses focus, since
 * hasFocus is ignored.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

class AccountProfileEditFrag$39 implements android.view.View.OnFocusChangeListener {
    AccountProfileEditFrag$39 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      fragment.mailingPin2Edit.setErrors();
    }

    final AccountProfileEditFrag fragment;
}
