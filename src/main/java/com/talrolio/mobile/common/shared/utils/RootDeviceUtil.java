package com.talrolio.mobile.common.shared.utils;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device is rooted: a build signed with test keys, or the su program in one of
 * the places where rooting tools put it.
 */
public class RootDeviceUtil {

	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
			"/data/local/xbin/su", "/system/app/Superuser.apk" };

	public boolean isDeviceRooted() {
		return hasTestKeys() || hasSuBinary();
	}

	private static boolean hasTestKeys() {
		return Build.TAGS != null && Build.TAGS.contains("test-keys");
	}

	private static boolean hasSuBinary() {
		for (final String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
