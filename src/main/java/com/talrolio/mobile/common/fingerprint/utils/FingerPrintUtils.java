package com.talrolio.mobile.common.fingerprint.utils;

import java.io.Serializable;

/**
 * TODO
 */
public class FingerPrintUtils implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isFingerprintEnabled() {
		return false;
	}
	public static boolean isFingerprintSupported(final Context arg0) {
		return false;
	}
}
