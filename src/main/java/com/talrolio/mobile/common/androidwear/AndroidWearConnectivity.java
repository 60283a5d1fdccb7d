package com.talrolio.mobile.common.androidwear;

import java.io.Serializable;

/**
 * TODO
 */
public class AndroidWearConnectivity implements Serializable {

	private static final long serialVersionUID = 1L;

	public static Object getInstance(final Activity arg0) {
		return null;
	}
}
