package com.talrolio.mobile.common.portalpage.beans;

import java.io.Serializable;

/**
 * A personal loan account of the signed-in customer.
 */
public class LoanAccount implements Serializable {

	private static final long serialVersionUID = 1L;
}
