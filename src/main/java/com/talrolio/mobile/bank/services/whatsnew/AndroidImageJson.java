package com.talrolio.mobile.bank.services.whatsnew;

import java.io.Serializable;

/**
 * TODO
 */
public class AndroidImageJson implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object getBaseUrl() {
		return null;
	}
	public Object getDensities() {
		return null;
	}
	public Object getName() {
		return null;
	}
	public Object getOrientations() {
		return null;
	}
}
