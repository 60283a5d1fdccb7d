package com.talrolio.mobile.bank.onboarding.services;

import java.io.Serializable;

/**
 * TODO
 */
public class BindDeviceServicecallRetro implements Serializable {

	private static final long serialVersionUID = 1L;

	public void makeRequest() {
	}
	public void setFullUrl(final boolean arg0) {
	}
}
