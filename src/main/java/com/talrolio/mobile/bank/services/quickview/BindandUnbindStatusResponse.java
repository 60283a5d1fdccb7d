package com.talrolio.mobile.bank.services.quickview;

import java.io.Serializable;

/**
 * TODO
 */
public class BindandUnbindStatusResponse implements Serializable {

	private static final long serialVersionUID = 1L;
}
