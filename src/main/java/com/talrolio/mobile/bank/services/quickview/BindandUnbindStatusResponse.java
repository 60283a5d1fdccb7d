package com.talrolio.mobile.bank.services.quickview;

import java.io.Serializable;

/**
 * The answer to binding this device to the customer's quick view, or unbinding it; the screens
 * read nothing of it but its coming.
 */
public class BindandUnbindStatusResponse implements Serializable {

	private static final long serialVersionUID = 1L;
}
