package com.talrolio.mobile.bank.passcode.ui.forgot;

import java.io.Serializable;

/**
 * TODO
 */
public class BankPasscodeForgotStep1FragmentTablet implements Serializable {

	private static final long serialVersionUID = 1L;
}
