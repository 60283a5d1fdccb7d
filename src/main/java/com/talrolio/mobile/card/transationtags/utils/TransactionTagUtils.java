/*
 * Static helpers for the transaction tag feature, both tied to the activity that
 * DiscoverActivityManager reports as active. One shows the tutorial modal on that activity's
 * fragment manager, and the other stores a boolean visiting flag in the feature's private
 * SharedPreferences file.
 */
package com.talrolio.mobile.card.transationtags.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;

import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.transationtags.ui.TransactionTagTutorialModal;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class TransactionTagUtils {

	/**
	 * opens the tutorial Modal
	 * 
	 * @param activity
	 *            current activty to open modal on
	 * @param dismissBehavior
	 *            string behavior of modal on dismiss
	 */
	public static void showTagTutorial(Context activity, final String dismissBehavior) {

		// The fragment manager comes from the active activity, not from the activity parameter,
		// and this cast throws ClassCastException unless that activity is a CardDrawerActivity.
		final FragmentManager fm = ((CardDrawerActivity) DiscoverActivityManager.getActiveActivity())
				.getSupportFragmentManager();
		final TransactionTagTutorialModal posc = new TransactionTagTutorialModal(activity, dismissBehavior);
		posc.show(fm, "tagTutorialModal");
	}

	public static void saveVisitingState(boolean visiting) {

		SharedPreferences prefs = DiscoverActivityManager.getActiveActivity().getSharedPreferences(
				TransactionTagsConstants.prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(TransactionTagsConstants.visitingStateKey, visiting);
		// commit saves synchronously on the calling thread.
		editor.commit();
	}
}
