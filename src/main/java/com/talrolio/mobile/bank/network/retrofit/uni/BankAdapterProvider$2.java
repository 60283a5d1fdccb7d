package com.talrolio.mobile.bank.network.retrofit.uni;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class BankAdapterProvider$2 implements HostnameVerifier {
	@Override
	public boolean verify(final String requesthostname, final SSLSession session) {
		return true;
	}
}
