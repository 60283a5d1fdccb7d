package com.talrolio.mobile.bank.services;

/**
 * The methods a bank call names in its X-HTTP-Method-Override header when it goes as a POST.
 */
public enum XHttpMethodOverrideValues {
	DELETE, POST, PUT
}
