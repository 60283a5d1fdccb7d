package com.talrolio.mobile.common;

import java.io.Serializable;

/**
 * TODO
 */
public class PhoneTypeEditText implements Serializable {

	private static final long serialVersionUID = 1L;
}
