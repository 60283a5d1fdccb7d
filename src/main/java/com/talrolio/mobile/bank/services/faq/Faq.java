package com.talrolio.mobile.bank.services.faq;

import java.io.Serializable;

/**
 * TODO
 */
public class Faq implements Serializable {

	private static final long serialVersionUID = 1L;
}
