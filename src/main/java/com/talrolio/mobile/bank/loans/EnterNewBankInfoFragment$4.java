package com.talrolio.mobile.bank.loans;

import android.view.View;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Continue button listener.
 */
class EnterNewBankInfoFragment$4
    implements android.view.View.OnClickListener
{

    final EnterNewBankInfoFragment fragment;

    EnterNewBankInfoFragment$4(EnterNewBankInfoFragment enterbankfragment)
    {
        fragment = enterbankfragment;
    }

    @Override
    public void onClick(View view)
    {
        // 0 is View.VISIBLE. The cast requires the active activity to be a BankDrawerActivity.
        if(fragment.previousAccountGroup.getVisibility() == 0 && fragment.previousAccountRadio.isChecked())
        {
            ((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).popBackToFragment(ScheduleLoanPaymentFragment.class);
            return;
        }
        fragment.submitBankInfo();
    }
}
