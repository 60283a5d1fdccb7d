package com.talrolio.mobile.bank.services.disclosuremodal;

import java.io.Serializable;

/**
 * TODO
 */
public class DisclosureModalContainer implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object content;
	public Object modal;
}
