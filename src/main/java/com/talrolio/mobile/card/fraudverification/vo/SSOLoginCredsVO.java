package com.talrolio.mobile.card.fraudverification.vo;

import java.io.Serializable;

/**
 * The sign-in of a single sign-on user that the fraud review keeps (in the card data store) while
 * it runs: whether the user signed in through single sign-on, and the user id and password when
 * they signed in with them.
 */
public class SSOLoginCredsVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private final boolean ssoLogin;

	private final String userId;

	private final String password;

	public SSOLoginCredsVO(final boolean ssoLogin, final String userId, final String password) {
		this.ssoLogin = ssoLogin;
		this.userId = userId;
		this.password = password;
	}
}
