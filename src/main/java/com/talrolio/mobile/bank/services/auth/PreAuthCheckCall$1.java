package com.talrolio.mobile.bank.services.auth;

import com.talrolio.mobile.common.shared.net.ServiceCallParams;

final class PreAuthCheckCall$1 extends ServiceCallParams.GetCallParams {

	/**
	 * Only the session requirement is changed; other GET defaults are kept.
	 */
	PreAuthCheckCall$1(String s) {
		super(s);
		requiresSessionForRequest = false;
	}

}
