package com.talrolio.mobile.card.account.searchtransaction.utils;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;

/**
 * Keeps the search form's state between its screens, in the card app's store: the last search
 * (restored when the form opens again) and the tags chosen on the tag picker.
 */
public final class SearchTransactionUtil {

	private static final String SAVED_SEARCH_KEY = "SearchTransactionSavedSearch";

	private static final String TAG_SELECTION_KEY = "SearchTransactionTagSelection";

	/** Whether a new search is asked for: the results screen clears it when it opens. */
	private static boolean searchFlag;

	/** Whether the search screens are in front, and not a transaction or tag screen opened from them. */
	private static boolean active = true;

	private SearchTransactionUtil() {
	}

	public static void saveSearch(final Context context, final Bundle search) {
		CardShareDataStore.getInstance(context).putValue(SAVED_SEARCH_KEY, search);
	}

	/** @return the last search saved, or null */
	public static Bundle getSavedSearch(final Context context) {
		return (Bundle) CardShareDataStore.getInstance(context).getValue(SAVED_SEARCH_KEY);
	}

	/** Forgets the saved search and its chosen tags: the form opens empty next time. */
	public static void clearSavedSearch(final Context context) {
		CardShareDataStore.getInstance(context).removeValue(SAVED_SEARCH_KEY);
		CardShareDataStore.getInstance(context).removeValue(TAG_SELECTION_KEY);
	}

	/** Keeps the tags chosen on the picker ("selectionList") for the search form. */
	public static void saveTags(final Context context, final Bundle tags) {
		CardShareDataStore.getInstance(context).putValue(TAG_SELECTION_KEY, tags);
	}

	/** @return the tags chosen on the picker, or null when none were chosen */
	public static Bundle getTagSelection(final Context context) {
		return (Bundle) CardShareDataStore.getInstance(context).getValue(TAG_SELECTION_KEY);
	}

	public static void setSearchFlag(final boolean flag) {
		searchFlag = flag;
	}

	public static void setActive(final boolean isActive) {
		active = isActive;
	}
}
