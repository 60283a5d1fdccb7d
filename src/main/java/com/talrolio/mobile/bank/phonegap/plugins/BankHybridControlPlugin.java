package com.talrolio.mobile.bank.phonegap.plugins;

import java.io.Serializable;

/**
 * TODO
 */
public class BankHybridControlPlugin implements Serializable {

	private static final long serialVersionUID = 1L;

	public static android.support.v4.app.Fragment frag123;
}
