package com.talrolio.mobile.card.faq.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Patterns;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.ui.modals.LeavingAppModal;
import com.talrolio.mobile.card.faq.beans.FAQDetails;
import com.talrolio.mobile.card.faq.beans.FAQQuesAns;
import com.talrolio.mobile.card.faq.beans.FAQTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * The FAQ's helpers: its answers by title, its titles in order and looked up, the links in an
 * answer, and the modal shown before the FAQ's full page opens outside the app.
 */
public final class FAQUtils {

	private FAQUtils() {
	}

	/** @return the answers of the details, by the index of their title, in the details' order */
	public static HashMap<Integer, ArrayList<FAQQuesAns>> groupByTitleIndex(final Context context,
			final FAQDetails details) {
		final HashMap<Integer, ArrayList<FAQQuesAns>> byTitle = new HashMap<Integer, ArrayList<FAQQuesAns>>();
		for (final FAQQuesAns quesAns : details.getQuesAns()) {
			ArrayList<FAQQuesAns> answers = byTitle.get(quesAns.getTitleIndex());
			if (answers == null) {
				answers = new ArrayList<FAQQuesAns>();
				byTitle.put(quesAns.getTitleIndex(), answers);
			}
			answers.add(quesAns);
		}
		return byTitle;
	}

	/** @return the titles sorted by their text */
	public static ArrayList<FAQTitle> sortTitles(final List<FAQTitle> titles) {
		final ArrayList<FAQTitle> sorted = new ArrayList<FAQTitle>(titles);
		Collections.sort(sorted);
		return sorted;
	}

	/** @return the titles with each text once: a title whose text matches an earlier one's is left out */
	public static ArrayList<FAQTitle> removeMatchTitles(final List<FAQTitle> titles) {
		final ArrayList<FAQTitle> filtered = new ArrayList<FAQTitle>();
		final Set<String> seen = new HashSet<String>();
		for (final FAQTitle title : titles) {
			if (seen.add(title.getTitleValue().trim().toLowerCase())) {
				filtered.add(title);
			}
		}
		return filtered;
	}

	/** @return the index of the title with that text (ignoring case), or -1 */
	public static int getTitleIndexForValue(final List<FAQTitle> titles, final String value) {
		for (final FAQTitle title : titles) {
			if (title.getTitleValue().trim().equalsIgnoreCase(value)) {
				return title.getTitleIndex();
			}
		}
		return -1;
	}

	/** @return the text of the title with that index, or "" */
	public static String getTitleValueForIndex(final List<FAQTitle> titles, final int index) {
		for (final FAQTitle title : titles) {
			if (title.getTitleIndex() == index) {
				return title.getTitleValue();
			}
		}
		return "";
	}

	/** @return the disclaimer of the title with that index, or null */
	public static String getDisclaimerForIndex(final List<FAQTitle> titles, final int index) {
		for (final FAQTitle title : titles) {
			if (title.getTitleIndex() == index) {
				return title.getDisclaimer();
			}
		}
		return null;
	}

	/** @return the web addresses in the text, in order */
	public static List<String> extractUrls(final String text) {
		final List<String> urls = new ArrayList<String>();
		if (text != null) {
			final Matcher matcher = Patterns.WEB_URL.matcher(text);
			while (matcher.find()) {
				urls.add(matcher.group());
			}
		}
		return urls;
	}

	/** Asks before the FAQ's full page opens in the browser, outside the app. */
	public static void showLeavingAppModal(final Context context) {
		final LeavingAppModal leavingModal = new LeavingAppModal();
		final Bundle args = new Bundle();
		args.putString("URL", context.getString(R.string.faq_view_more_url));
		leavingModal.setArguments(args);
		leavingModal.show(((FragmentActivity) context).getSupportFragmentManager(), "leavingAppModal");
	}
}
