package com.talrolio.mobile.card.account.searchtransaction.utils;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;

/**
 * What the transaction search keeps for the session (CardShareDataStore) while the user leaves it
 * and comes back: the filled-in search form, and the tags chosen on the tag selection screen.
 */
public final class SearchTransactionUtil {

	private static final String SAVED_SEARCH_KEY = "searchTransactionSavedSearch";

	private static final String TAG_SELECTION_KEY = "searchTransactionTagSelection";

	/** Whether the search is the screen in use: its details and tag screens turn it off and on. */
	private static boolean active;

	/** Cleared when a search is run from the form. */
	private static boolean searchFlag;

	private SearchTransactionUtil() {
	}

	public static void saveSearch(final Context context, final Bundle searchState) {
		CardShareDataStore.getInstance(context).putValue(SAVED_SEARCH_KEY, searchState);
	}

	/** @return the form saved by saveSearch, or null */
	public static Bundle getSavedSearch(final Context context) {
		return (Bundle) CardShareDataStore.getInstance(context).getValue(SAVED_SEARCH_KEY);
	}

	/** Forgets the saved form and the chosen tags. */
	public static void clearSavedSearch(final Context context) {
		CardShareDataStore.getInstance(context).removeValue(SAVED_SEARCH_KEY);
		CardShareDataStore.getInstance(context).removeValue(TAG_SELECTION_KEY);
	}

	/** @param selection the chosen tags, under "selectionList" */
	public static void saveTags(final Context context, final Bundle selection) {
		CardShareDataStore.getInstance(context).putValue(TAG_SELECTION_KEY, selection);
	}

	/** @return the tags saved by saveTags, or null */
	public static Bundle getTagSelection(final Context context) {
		return (Bundle) CardShareDataStore.getInstance(context).getValue(TAG_SELECTION_KEY);
	}

	public static void setActive(final boolean isActive) {
		active = isActive;
	}

	public static void setSearchFlag(final boolean flag) {
		searchFlag = flag;
	}
}
