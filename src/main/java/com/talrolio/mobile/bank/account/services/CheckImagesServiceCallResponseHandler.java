package com.talrolio.mobile.bank.account.services;

import java.io.Serializable;

/**
 * TODO
 */
public class CheckImagesServiceCallResponseHandler implements Serializable {

	private static final long serialVersionUID = 1L;
}
