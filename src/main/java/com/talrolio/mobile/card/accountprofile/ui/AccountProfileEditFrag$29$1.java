/*
 * Runnable that the mobile provider dropdown adapter posts for each dropdown row; when run it
 * forces that row's text view onto a single line after the current layout pass.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.view.View;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

class AccountProfileEditFrag$29$1 implements Runnable
{
    AccountProfileEditFrag$29$1(AccountProfileEditFrag$29 accountprofileeditfrag$29, View view)
    {
        adapter = accountprofileeditfrag$29;
        this.view = view;
    }

    @Override
    public void run()
    {
        ((TextView)view.findViewById(R.id.account_profile_spinner_text_dropdown)).setSingleLine(true);
    }
     
    final AccountProfileEditFrag$29 adapter;
    final View view;
}
