/*
 * Click listener that dismisses the fragment's assetsHelpModal; the clicked view is ignored, so it
 * works on any close control.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;

class AccountProfileEditFrag$26 implements android.view.View.OnClickListener {
    AccountProfileEditFrag$26 (AccountProfileEditFrag accountprofileeditfrag) {
        fragment = accountprofileeditfrag;
    }
    @Override
    public void onClick( View v ) {
        fragment.assetsHelpModal.dismiss();
    }

    final AccountProfileEditFrag fragment;
}
