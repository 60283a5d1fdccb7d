package com.talrolio.mobile.common.portalpage.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.common.facade.FacadeFactory;

/**
 * Helpers of the unified (portal) session: the server address that its cookies belong to, its
 * log and the progress shown while its requests run.
 */
public final class PortalUtils {

	private static ProgressDialog progressDialog;

	private PortalUtils() {
	}

	/** @return the card server's address, where the unified session's cookies are set */
	public static String getBaseUrl() {
		return FacadeFactory.getCardFacade().getCardBaseUrl();
	}

	public static void logMessage(final String message, final Context context) {
		Log.d(PortalUtils.class.getSimpleName(), message);
	}

	/** Shows the waiting indicator over the screen, once. */
	public static void showProgress(final Context context) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(context, null, null, true, false);
		}
	}

	public static void hideProgress(final Context context) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
