package com.talrolio.mobile.bank.loans;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor listener on the account number field; moves focus to the confirm field.
 */
class EnterNewBankInfoFragment$1 implements TextView.OnEditorActionListener
{
    final EnterNewBankInfoFragment fragment;

    EnterNewBankInfoFragment$1(EnterNewBankInfoFragment enterbankfragment)
    {
        fragment = enterbankfragment;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // 5 is EditorInfo.IME_ACTION_NEXT. The confirm field's key becomes 6, IME_ACTION_DONE.
        if(i == 5)
        {
            fragment.accountNumberField.clearFocus();
            fragment.accountNumberField.setNextFocusForwardId(fragment.confirmAccountNumberField.getId());
            fragment.confirmAccountNumberField.setImeOptions(6);
        }
        // Returning false keeps the default editor action handling.
        return false;
    }
}
