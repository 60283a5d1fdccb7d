package com.talrolio.mobile.card.managealerts.utils;

import android.app.Activity;
import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.managealerts.beans.ManageAlertsData;
import com.talrolio.mobile.card.managealerts.beans.ServerAlertsData;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;

/** Helpers of the manage alerts screen: the user's fraud alert choice, the loaded alerts, the terms. */
public final class ManageAlertsUtils {

	private static final String PREFERENCES = "manage_alerts";

	private static final String FRAUD_OPT_IN = "fraud_alert_opt_in_";

	private ManageAlertsUtils() {
	}

	/** Keeps, on the device, whether the user wants the fraud alert. */
	public static void setFraudAlertOptIn(final String userId, final Boolean optIn, final Context context) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putBoolean(FRAUD_OPT_IN + userId, optIn).apply();
	}

	/** @return whether the user chose the fraud alert on this device (false until chosen) */
	public static boolean isFraudAlertOptIn(final Context context, final String userId) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(FRAUD_OPT_IN + userId, false);
	}

	/** Shows the alerts' terms and conditions. */
	public static void showTermsAndConditions(final Activity activity, final String terms) {
		new EnhancedContentModal(activity, activity.getString(R.string.terms_n_conditions), terms, R.string.close_text)
				.show();
	}

	/** Keeps the user's alert settings for the session. */
	public static void saveManageAlertsData(final Context context, final ManageAlertsData data) {
		CardShareDataStore.getInstance(context).putValue(ManageAlertsData.class.getSimpleName(), data);
	}

	/** Keeps the layout of the alert sections for the session. */
	public static void saveServerAlertsData(final Context context, final ServerAlertsData data) {
		CardShareDataStore.getInstance(context).putValue(ServerAlertsData.class.getSimpleName(), data);
	}
}
