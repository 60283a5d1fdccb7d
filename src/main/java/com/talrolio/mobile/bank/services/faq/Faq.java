package com.talrolio.mobile.bank.services.faq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The bank's FAQ: its title and its sections, each with its questions and answers.
 */
public class Faq implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;

	public List<Section> sections = new ArrayList<Section>();

	/** A section of the FAQ (its id names it in the screens' arguments). */
	public static class Section implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String title;
		public List<Item> items = new ArrayList<Item>();
	}

	/** A question and its answer. */
	public static class Item implements Serializable {
		private static final long serialVersionUID = 1L;
		public String question;
		public String answer;
	}
}
