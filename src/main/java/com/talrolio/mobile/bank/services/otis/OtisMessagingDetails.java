package com.talrolio.mobile.bank.services.otis;

import java.io.Serializable;

/**
 * TODO
 */
public class OtisMessagingDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object category;
	public String code;
	public Object details;
	public String id;
	public Object summary;
}
