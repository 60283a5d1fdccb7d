/*
 * Persists the OTP time step read from an extensions bundle and keeps a static cached copy so
 * later loads skip storage. loadInterval fills the cache from storage on first use, falling back
 * to "60" when nothing is stored; clearInterval removes the stored value and resets the cache so
 * the next load rereads storage.
 */
package ootp;

import android.os.Bundle;

import app.storage3.StorageHelper;
import app.uaf.facade.SdkManager;

/**
 * Internal class used to store the OTP algorithm credential generation time interval.
 */
public class OotpTimeInterval {

	private static String cachedInterval = null;

	public static void storeInterval(Bundle extensions) throws Exception {
		if (extensions != null) {
			String extInterval = extensions.getString("ootpTimeStep");
			if (extInterval != null) {
				StorageHelper.getDefaultStorage(SdkManager.getInstance().getContext()).write("ootpTimeInterval", extInterval);
				// Cached only after the write returns, so a write that throws leaves the previous
				// cached value in place.
				cachedInterval = extInterval;
			}
		}
	}

	public static int loadInterval() throws Exception {
		if (cachedInterval == null) {
			cachedInterval = StorageHelper.getDefaultStorage(SdkManager.getInstance().getContext()).read("ootpTimeInterval", "60");
		}
		return Integer.parseInt(cachedInterval);
	}

	public static void clearInterval() throws Exception {
		StorageHelper.getDefaultStorage(SdkManager.getInstance().getContext()).remove("ootpTimeInterval");
		cachedInterval = null;
	}
}
