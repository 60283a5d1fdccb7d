package com.talrolio.mobile.card.auth.strong.utils;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.card.auth.strong.beans.SALockoutBean;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;

import java.util.List;

/**
 * Helpers of the out-of-band steps: the steps' arguments kept while the app's screens are rebuilt,
 * and the lock state of a strong authentication error.
 */
public final class SAUtils {

	private static final String OOB_NAV_BUNDLE = "oob_nav_bundle";

	private SAUtils() {
	}

	/** Keeps the out-of-band step's arguments (null forgets them). */
	public static void cacheOOBNavBundle(final Bundle bundle, final Context context) {
		CardShareDataStore.getInstance(context).putValue(OOB_NAV_BUNDLE, bundle);
	}

	public static Bundle getCachedOOBNavBundle(final Context context) {
		return (Bundle) CardShareDataStore.getInstance(context).getValue(OOB_NAV_BUNDLE);
	}

	/** @return the value of the field (such as "saStatus") in the first entry that has it, or null */
	public static String findLockoutValue(final List<SALockoutBean.Data> data, final String field) {
		if (data != null) {
			for (final SALockoutBean.Data entry : data) {
				final String value = "saStatus".equals(field) ? entry.getSaStatus()
						: "reason".equals(field) ? entry.getReason() : null;
				if (value != null) {
					return value;
				}
			}
		}
		return null;
	}
}
