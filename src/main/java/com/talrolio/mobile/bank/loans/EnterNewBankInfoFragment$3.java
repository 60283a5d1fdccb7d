package com.talrolio.mobile.bank.loans;

import android.view.View;
import android.widget.RadioButton;

/**
 * One click listener type used for both the previous-account radio and the other-account radio.
 */
class EnterNewBankInfoFragment$3
    implements android.view.View.OnClickListener
{

    final EnterNewBankInfoFragment fragment;

    EnterNewBankInfoFragment$3(EnterNewBankInfoFragment enterbankfragment)
    {
        fragment = enterbankfragment;
    }

    @Override
    public void onClick(View view)
    {
        view.getId();
        ((RadioButton)view).isChecked();
    }
}
