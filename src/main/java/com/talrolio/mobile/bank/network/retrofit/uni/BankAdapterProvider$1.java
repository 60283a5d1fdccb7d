package com.talrolio.mobile.bank.network.retrofit.uni;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class BankAdapterProvider$1 implements X509TrustManager {
	@Override
	public void checkClientTrusted(final X509Certificate[] chain,
			final String authType) {
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] chain,
			final String authType) {
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
}
