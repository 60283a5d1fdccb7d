/*
 * Click listener that asks the fragment's presenter to submit the profile form.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

class AccountProfileEditFrag$12 implements android.view.View.OnClickListener {
    AccountProfileEditFrag$12 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onClick(View buttonView) {
        // Any exception from submit is caught and only printed, so the click handler itself never
        // throws and the screen stays as it is.
        try{
            fragment.presenter.submit();
        }catch(Exception ex){
            ex.printStackTrace();
        }
       
      
    }

    /**
     * Field variable for the containing fragment
     */ 
    final AccountProfileEditFrag fragment;
}
