package com.talrolio.mobile.bank.util;

import java.io.Serializable;

/**
 * TODO
 */
public class DynamicImageLoaderUtils implements Serializable {

	private static final long serialVersionUID = 1L;

	public static Object reminderImageResponse;
}
