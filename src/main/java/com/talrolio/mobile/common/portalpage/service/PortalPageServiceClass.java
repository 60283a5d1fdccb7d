package com.talrolio.mobile.common.portalpage.service;

import java.io.Serializable;

/**
 * TODO
 */
public class PortalPageServiceClass implements Serializable {

	private static final long serialVersionUID = 1L;

	public void sendRequest(final Object arg0, final Object arg1, final BankPortalHelper$1 arg2, final boolean arg3, final boolean arg4) {
	}
}
