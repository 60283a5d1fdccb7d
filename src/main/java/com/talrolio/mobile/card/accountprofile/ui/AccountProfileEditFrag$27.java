/*
 * Runnable that dismisses the fragment's helpModal when run, so the dismissal can be posted or
 * scheduled.
 */
package com.talrolio.mobile.card.accountprofile.ui;

class AccountProfileEditFrag$27 implements Runnable {
    AccountProfileEditFrag$27 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void run() {
      
        fragment.helpModal.dismiss();
    }
    

    final AccountProfileEditFrag fragment;
}
