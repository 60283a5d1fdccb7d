package com.talrolio.mobile.common.auth;

import java.io.Serializable;

/**
 * TODO
 */
public class KeepAlive implements Serializable {

	private static final long serialVersionUID = 1L;

	public static void checkForRequiredSessionRefresh() {
	}
	public static void onBankSessionRefreshFailed() {
	}
	public static void refreshSession() {
	}
	public static void setBankAuthenticated(final boolean authenticated) {
	}
}
