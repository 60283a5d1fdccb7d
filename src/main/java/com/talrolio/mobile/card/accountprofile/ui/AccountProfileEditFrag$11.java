/*
 * Click listener that passes a cancel to the fragment's presenter; the clicked view is ignored, so
 * any button it is attached to cancels.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

class AccountProfileEditFrag$11 implements android.view.View.OnClickListener {
    AccountProfileEditFrag$11 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onClick(View buttonView) {
        fragment.presenter.cancel();
      
    }

    /**
     * Field variable for the containing fragment
     */ 
    final AccountProfileEditFrag fragment;
}
