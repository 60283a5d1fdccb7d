/*
 * Focus listener for the total assets field that refreshes its appearance on every focus change
 * and also shows validation errors when focus leaves.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

class AccountProfileEditFrag$14 implements android.view.View.OnFocusChangeListener {
    AccountProfileEditFrag$14 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
       
        // Errors are shown only on losing focus; both branches refresh the appearance, the
        // focus-loss branch after setErrors.
        if(!hasFocus) {
            fragment.totalAssetsEdit.setErrors();
            fragment.totalAssetsEdit.updateAppearanceForInput();
        }else{
            fragment.totalAssetsEdit.updateAppearanceForInput();
        }
    }

    final AccountProfileEditFrag fragment;
}
