/*
 * Extends ErrorHandlerUi with login-screen updates: account information by type, with or without a
 * masked number, a pre-login toggle, and hiding fast check.
 */
package com.talrolio.mobile.common.facade;

import com.talrolio.mobile.common.error.ErrorHandlerUi;
import com.talrolio.mobile.common.shared.AccountType;

public interface LoginActivityInterface extends  ErrorHandlerUi {
    public boolean  updateAccountInformation(AccountType accountType, String maskedAccountNumber);
    public boolean  updateAccountInformation(AccountType accountType);

    void togglePreLoginMOP(boolean flag);

	void hideFastcheck();
}
