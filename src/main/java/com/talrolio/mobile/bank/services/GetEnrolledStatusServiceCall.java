package com.talrolio.mobile.bank.services;

import java.io.Serializable;

/**
 * TODO
 */
public class GetEnrolledStatusServiceCall implements Serializable {

	private static final long serialVersionUID = 1L;
}
