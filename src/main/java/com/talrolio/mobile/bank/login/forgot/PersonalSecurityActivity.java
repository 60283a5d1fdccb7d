package com.talrolio.mobile.bank.login.forgot;

import java.io.Serializable;

/**
 * TODO
 */
public class PersonalSecurityActivity implements Serializable {

	private static final long serialVersionUID = 1L;
}
