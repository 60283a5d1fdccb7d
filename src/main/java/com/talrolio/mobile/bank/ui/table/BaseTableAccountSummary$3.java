package com.talrolio.mobile.bank.ui.table;

import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

class BaseTableAccountSummary$3 implements Runnable {
    final BaseTableAccountSummary summary;
    final PasscodeUtils passcodeUtils;

     BaseTableAccountSummary$3(final BaseTableAccountSummary summary, final PasscodeUtils passcodeUtils) {
        this.summary = summary;
        this.passcodeUtils = passcodeUtils;
    }

    @Override
    public void run() {
       // If reading the passcode throws, the status call still goes out with a null passcode.
       String setPasscodeString = null;
            try {
                setPasscodeString = passcodeUtils.getPasscode();
            } catch (final Exception e) {
                e.printStackTrace();
            }

            // Uses the application context because this runs 2 s after being posted.
            FacadeFactory.getBankOnBoardActivityFacade().callGetPasscodeStatusServiceCallRetro(
                    summary.appContext, setPasscodeString, null, null);
    }
}
