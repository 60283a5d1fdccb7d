package com.talrolio.mobile.bank.account.services;

import java.io.Serializable;
import java.util.List;

/**
 * TODO
 */
public class ListActivityDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<Object> activities;
	public HashMap links;
	public String type;
}
