package com.talrolio.mobile.card.dynamicplacement;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The dynamic placement service's answer: its pages, each with the areas placed on it.
 */
public class DynamicPlacementResponseDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	/** A page of the answer and its areas. */
	public static class PageResponseDetails implements Serializable {

		private static final long serialVersionUID = 1L;

		@SerializedName("pageId")
		public String pageId;

		@SerializedName("areas")
		public ArrayList<AreaResponseDetails> areas = new ArrayList<AreaResponseDetails>();
	}

	/** An area of a page, by name. */
	public static class AreaResponseDetails implements Serializable {

		private static final long serialVersionUID = 1L;

		@SerializedName("name")
		public String name;
	}

	@SerializedName("pages")
	public ArrayList<PageResponseDetails> pages = new ArrayList<PageResponseDetails>();
}
