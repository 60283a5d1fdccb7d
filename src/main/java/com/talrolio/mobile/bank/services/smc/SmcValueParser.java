package com.talrolio.mobile.bank.services.smc;

import com.talrolio.mobile.bank.framework.BankUser;

import java.util.ArrayList;

/**
 * Reads the secure message center's subjects (SmcFaq, kept in BankUser) for the compose screen:
 * the categories of an account's scope, the subjects of a category and the questions of a
 * subject, as the lists of ids and names that its drop-downs show.
 */
public class SmcValueParser {

	/** The ids of a list's items and the names shown for them, in the same order. */
	public static class SmcListPair {

		private final ArrayList<String> ids = new ArrayList<String>();

		private final ArrayList<String> displayNames = new ArrayList<String>();

		public ArrayList<String> getIds() {
			return ids;
		}

		public ArrayList<String> getDisplayNames() {
			return displayNames;
		}
	}

	/** @return the ids and names of the items under the parent (an account's scope or an item's id) */
	public SmcListPair getDisplayPairs(final String parentId) {
		final SmcListPair pair = new SmcListPair();
		for (final SmcFaq.Item item : children(parentId)) {
			pair.ids.add(item.id);
			pair.displayNames.add(item.displayName);
		}
		return pair;
	}

	/** @return a subject's questions (as ids) and their answers (as names) */
	public SmcListPair getTitlePairs(final String subjectId) {
		final SmcListPair pair = new SmcListPair();
		for (final SmcFaq.Item item : children(subjectId)) {
			pair.ids.add(item.displayName);
			pair.displayNames.add(item.content);
		}
		return pair;
	}

	/**
	 * Keeps the items under the parent in BankUser: an account scope's categories ("account") or a
	 * category's subjects ("category").
	 */
	public void saveParentLists(final String parentId, final String level) {
		final SmcListPair pair = getDisplayPairs(parentId);
		if ("account".equals(level)) {
			BankUser.instance().setAcc_id(pair.ids);
			BankUser.instance().setAcc_displayname(pair.displayNames);
		} else {
			BankUser.instance().setCat_id(pair.ids);
			BankUser.instance().setCat_displayname(pair.displayNames);
		}
	}

	/** Keeps a subject's questions and answers in BankUser. */
	public void saveTitles(final String subjectId) {
		final SmcListPair pair = getTitlePairs(subjectId);
		BankUser.instance().setTitle(pair.ids);
		BankUser.instance().setContent(pair.displayNames);
	}

	private static ArrayList<SmcFaq.Item> children(final String parentId) {
		final ArrayList<SmcFaq.Item> children = new ArrayList<SmcFaq.Item>();
		final SmcFaq faq = BankUser.instance().getSmcFaqInfo();
		if (faq != null && faq.items != null && parentId != null) {
			for (final SmcFaq.Item item : faq.items) {
				if (parentId.equals(item.parentId)) {
					children.add(item);
				}
			}
		}
		return children;
	}
}
