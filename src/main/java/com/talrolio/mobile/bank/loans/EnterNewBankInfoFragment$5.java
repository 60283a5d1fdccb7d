package com.talrolio.mobile.bank.loans;

import android.view.View;

/**
 * Confirm button of the go-back modal; pops back to ScheduleLoanPaymentFragment.
 */
class EnterNewBankInfoFragment$5
    implements android.view.View.OnClickListener
{

    final EnterNewBankInfoFragment fragment;

    EnterNewBankInfoFragment$5(EnterNewBankInfoFragment enterbankfragment)
    {
        fragment = enterbankfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.returnToScheduleLoan();
    }
}
