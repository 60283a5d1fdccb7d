package com.talrolio.mobile.card.ficocreditscrore.utils;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.ficocreditscore.bean.FicoScoreList;
import com.talrolio.mobile.card.ficocreditscore.view.FicoCreditScoreKeyFactors;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * A utility class to share certain view elements across multiple Fico Score
 * pages
 */
public class FicoCreditScoreUtils {

	/**
	 * The score fills both the visible message and its content-description variant, so TalkBack
	 * reads the same value.
	 */
	public static void showCongratulationsModal(final String score,
			Context context) {

		final EnhancedContentModal congratulationsModal = new EnhancedContentModal(
				context, R.string.fico_congratulations,
				R.string.fico_850_congratulations_model_msg, R.string.close_text);
		congratulationsModal.setContentAndDescription(context.getResources().getString(
				R.string.fico_850_congratulations_model_msg, score), context
				.getResources().getString(
						R.string.fico_850_congratulations_model_msg_cd, score));
		congratulationsModal.hideNeedHelpFooter();
		congratulationsModal.show();
	}

	/**
	 * Holds the most recently shown key-factors modal until it is dismissed. Each call to showKeyFactors replaces it.
	 */
	static FicoCreditScoreKeyFactors mf = null;

	public static void showKeyFactors(Context context, FicoScoreList scoreList) {
		Runnable externalCancel = new Runnable() {
			@Override
			public void run() {
				// Reads the field when run, not when created, so it dismisses whichever modal was
				// shown last.
				if (mf != null) {
					mf.dismiss();
					mf = null;
				}
			}
		};
		mf = new FicoCreditScoreKeyFactors(context, R.string.close_text,
				externalCancel, scoreList);
		mf.setCancelable(true);
		mf.hideOkButton();
		mf.show();

        // Page view is tracked after the modal is shown, with no extra variables.
        TrackingHelper.trackPageView("FICO_CreditScore_KeyFactors-pg",
                (Map) null);
	}

	/**
	 * Track omniture for score cell click
	 * 
	 * @param i
	 *            - index of score cell
	 */
	public static void trackScoreCellClick(int i) {

		HashMap<String, String> trackSetting = new HashMap<String, String>();
		// The index is embedded in both prop1 and pev1. For example, i = 3 gives
		// "..._SCORE_CELL_(3)".
		trackSetting.put("my.prop1","FICO_CREDIT_SCORE_HISTORY_GRAPH_SCORE_CELL_("+ String.valueOf(i) + ")");
		trackSetting.put("pe", "lnk_o");
		trackSetting.put("pev1","FICO_CREDIT_SCORE_HISTORY_GRAPH_SCORE_CELL_("+ String.valueOf(i) + ")");
		TrackingHelper.trackPageView(null, trackSetting);
	}

	/**
	 * Track omniture for month circle click
	 * 
	 * @param month
	 *            - month of the clicked circle
	 */
	public static void trackMonthlyCircleClick(String month) {

		HashMap<String, String> trackSetting = new HashMap<String, String>();
		trackSetting.put("my.prop1","FICO_CREDIT_SCORE_HISTORY_GRAPH_MONTHLY_CIRCLES_("+month+")");
		trackSetting.put("pe","lnk_o");
		trackSetting.put("pev1","FICO_CREDIT_SCORE_HISTORY_GRAPH_MONTHLY_CIRCLES_("+month+")");
		TrackingHelper.trackPageView(null, trackSetting);
	}

	/** Forgets the scores' screen state kept in the card share data store (graph, first load). */
	public static void clearCachedData(Context context) {
		clearFicoGraphPreference(context);
		CardShareDataStore.getInstance(context).removeValue("ficoinitialload");
	}

	/** Marks whether the scores' screen is on its first load since it opened. */
	public static void setInitialLoad(Context context, boolean initialLoad) {
		CardShareDataStore.getInstance(context).putValue("ficoinitialload", initialLoad);
	}

	public static boolean isInitialLoad(Context context) {
		return Boolean.TRUE.equals(CardShareDataStore.getInstance(context).getValue("ficoinitialload"));
	}

	/**
	 * Sets value of fico graph boolean in the card share data store
	 */
	public static void setFicoGraphEnabled(Context context, boolean flag) {
		CardShareDataStore.getInstance(context).putValue("ficograph", flag);
	}

	public static boolean isFicoGraphEnabled(Context context) {
		CardShareDataStore sharedDataStore = CardShareDataStore
				.getInstance(context);
		// A missing key reads as false. A stored value that is not a Boolean throws
		// ClassCastException.
		return sharedDataStore.getValue("ficograph") != null ? (Boolean) sharedDataStore.getValue("ficograph") : false;
	}

	/**
	 * Removes fico graph boolean value from the card share data store.
	 */
	public static void clearFicoGraphPreference(Context context) {
		// After removal, isFicoGraphEnabled returns false.
		CardShareDataStore
				.getInstance(context).removeValue("ficograph");
	}
}
