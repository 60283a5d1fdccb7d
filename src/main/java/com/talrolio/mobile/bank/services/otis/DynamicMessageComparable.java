package com.talrolio.mobile.bank.services.otis;

import java.io.Serializable;

/**
 * TODO
 */
public class DynamicMessageComparable implements Serializable {

	private static final long serialVersionUID = 1L;
}
