package com.talrolio.mobile.bank.account.services;

import java.io.Serializable;

/**
 * The link of one of a check's images (front, back).
 */
public class CheckImageAttachment implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;

	public String url;
}
