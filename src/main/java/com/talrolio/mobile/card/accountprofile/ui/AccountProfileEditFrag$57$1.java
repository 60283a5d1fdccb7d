/*
 * Runnable posted from the adapter's getDropDownView that, once it runs, makes the row's
 * account_profile_spinner_text_dropdown TextView single-line.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

class AccountProfileEditFrag$57$1 implements Runnable {
    final AccountProfileEditFrag$57 adapter;
    /**
     * The row returned by the superclass, which is searched only when run executes.
     */
    final View view;
    
    AccountProfileEditFrag$57$1(final AccountProfileEditFrag$57 adapter, final View view) {
        this.adapter = adapter;
        this.view = view;
    }
    
    @Override
    public void run() {
        ((TextView)this.view.findViewById(R.id.account_profile_spinner_text_dropdown)).setSingleLine(true);
    }
}
