package com.talrolio.mobile.bank.services.faq;

import java.io.Serializable;

/**
 * TODO
 */
public class FaqValueParser implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object getActionTitle() {
		return null;
	}
	public Object getContent(final String arg0) {
		return null;
	}
	public Object getFaqItemsById(final String arg0) {
		return null;
	}
}
