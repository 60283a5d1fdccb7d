package com.talrolio.mobile.bank.loans;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor listener on the routing number field; moves focus to the account field.
 */
class EnterNewBankInfoFragment$2
    implements android.widget.TextView.OnEditorActionListener
{

    final EnterNewBankInfoFragment fragment;

    EnterNewBankInfoFragment$2(EnterNewBankInfoFragment enterbankfragment)
    {
        fragment = enterbankfragment;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // On IME_ACTION_NEXT (5), focus goes to the account field, whose key also shows Next (5).
        if(i == 5)
        {
            fragment.routingNumberField.clearFocus();
            fragment.routingNumberField.setNextFocusForwardId(fragment.accountNumberField.getId());
            fragment.accountNumberField.setImeOptions(5);
        }
        return false;
    }
}
