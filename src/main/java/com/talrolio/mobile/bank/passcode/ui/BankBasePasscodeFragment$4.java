package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.common.facade.FacadeFactory;

class BankBasePasscodeFragment$4 implements OnClickListener {
    final BankBasePasscodeFragment fragment;

    BankBasePasscodeFragment$4(BankBasePasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Progress is shown before the call starts. The flag is set before the call so its
        // response can be handled as a refresh.
        this.fragment.progressIndicator.setVisibility(View.VISIBLE);
        BankConductor.isPasscodeStatusRefresh = true;
        FacadeFactory.getBankOnBoardActivityFacade().callGetPasscodeStatusServiceCallRetro(this.fragment.getContext(), null, null, null);
    }
}
