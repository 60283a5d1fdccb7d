package com.talrolio.mobile.common.facade;

/**
 * What the common code asks of the bank app: the bank server's address, which the environment
 * screen and the URL changer set.
 */
public interface BankFacade {

	public void setBankBaseUrl(String baseUrl, String faasBaseUrl);
}
