/*
 * Shared values for the transaction tag feature: tutorial resources, the preference file name and
 * key used by TransactionTagUtils.saveVisitingState, a feature switch, and the kinds of tag
 * service calls.
 */
package com.talrolio.mobile.card.transationtags.utils;

import com.talrolio.mobile.card.R;

public class TransactionTagsConstants {

	/**
	 * tagIcons, tutorialTitles and tutorialDescriptions are parallel arrays of four, so index i of
	 * each belongs together; keep their lengths and order matched.
	 */
	public static final int[] tagIcons = {R.drawable.tag_organize, R.drawable.tag_apply, R.drawable.tag_manage, R.drawable.tag_tracking};
	
	/**
	 * A mutable static shared by every user of this class, starting at 0.
	 */
	public static int tutorialIndex = 0;
	
	public static int[] tutorialTitles = {R.string.tutorial_title_organize, R.string.tutorial_title_applying, R.string.tutorial_title_managing, R.string.tutorial_title_tracking};
	
	public static int[] tutorialDescriptions = {R.string.tutorial_description_organize, R.string.tutorial_description_applying, R.string.tutorial_description_managing, R.string.tutorial_description_tracking};
	
	public static String prefName = "transactionTagPref";

	public static String visitingStateKey = "transaction_tagging_home_page_visiting_state";
	
	public static boolean tagsEnabled = true;

	public enum ServiceType {
		CREATETAG,
		GETTAGLIST,
		EDITTAG,
		DELETETAG,
		TAG_TRANSACTION
	}
}
