package com.talrolio.mobile.bank.services.faq;

import com.google.gson.Gson;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the bank's FAQ, which the app ships (asset bank_faq.json): its title and its sections,
 * each a list of questions and their answers. A FAQ the server sent (BankUser's FAQ) is read
 * instead once the customer is signed in.
 */
public class FaqValueParser {

	/** The FAQ's asset. */
	public static final String FAQ_ASSET = "bank_faq.json";

	private final Faq faq;

	public FaqValueParser() {
		final Faq served = com.talrolio.mobile.bank.framework.BankUser.instance().getFaqInfo();
		faq = served != null ? served : read();
	}

	private static Faq read() {
		try (Reader reader = new InputStreamReader(
				DiscoverActivityManager.getApplicationContext().getAssets().open(FAQ_ASSET), StandardCharsets.UTF_8)) {
			final Faq read = new Gson().fromJson(reader, Faq.class);
			return read != null ? read : new Faq();
		} catch (final IOException e) {
			return new Faq();
		}
	}

	public Faq getFaq() {
		return faq;
	}

	/** @return the title the FAQ's screens show */
	public String getActionTitle() {
		return faq.title;
	}

	/** @return the section's questions and answers, one after the other */
	public ArrayList<String> getContent(final String sectionId) {
		final ArrayList<String> items = new ArrayList<String>();
		for (final Faq.Section section : faq.sections) {
			if (section.id.equals(sectionId)) {
				for (final Faq.Item item : section.items) {
					items.add(item.question);
					items.add(item.answer);
				}
			}
		}
		return items;
	}

	public ArrayList<String> getFaqItemsById(final String sectionId) {
		return getContent(sectionId);
	}
}
