package com.talrolio.mobile.bank.services.smc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a secure message may be about, as the server gives it: a tree of items. Under an account's
 * scope stand its categories, under a category its subjects, under a subject the questions that are
 * often asked about it, each with its answer (SmcValueParser reads it for the compose screen).
 */
public class SmcFaq implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("items")
	public List<Item> items = new ArrayList<Item>();

	/** One item of the tree: a category, a subject or a question. */
	public static class Item implements Serializable {

		private static final long serialVersionUID = 1L;

		@SerializedName("id")
		public String id;

		/** The id (or account scope) of the item it stands under. */
		@SerializedName("parentId")
		public String parentId;

		@SerializedName("displayName")
		public String displayName;

		/** A question's answer. */
		@SerializedName("content")
		public String content;
	}
}
