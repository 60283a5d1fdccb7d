package com.talrolio.mobile.bank.util;

import java.io.Serializable;

/**
 * TODO
 */
public class TimedViewController implements Serializable {

	private static final long serialVersionUID = 1L;
}
