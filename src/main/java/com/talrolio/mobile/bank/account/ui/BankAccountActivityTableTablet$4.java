/*
 * Runnable that reads the saved passcode and requests its status from the onboarding facade with
 * the tablet's context. If reading the passcode throws, the stack trace is printed and the request
 * goes out with a null passcode.
 */
package com.talrolio.mobile.bank.account.ui;

import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

class BankAccountActivityTableTablet$4 implements Runnable {
    final BankAccountActivityTableTablet tablet;
    final PasscodeUtils passcodeUtils;

    BankAccountActivityTableTablet$4(BankAccountActivityTableTablet tablet, PasscodeUtils passcodeUtils) {
        this.tablet = tablet;
        this.passcodeUtils = passcodeUtils;
    }

    public void run() {
        String str = null;
        try {
            str = passcodeUtils.getPasscode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        FacadeFactory.getBankOnBoardActivityFacade().callGetPasscodeStatusServiceCallRetro(tablet.getContext(), str, null,null);
    }
}
