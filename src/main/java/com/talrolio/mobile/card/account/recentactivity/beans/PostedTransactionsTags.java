package com.talrolio.mobile.card.account.recentactivity.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tag on a posted transaction. Sorts by tag name ignoring case, as TransactionTagModel does.
 */
public class PostedTransactionsTags implements Serializable, Comparable<PostedTransactionsTags> {

	private static final long serialVersionUID = 1L;

	@SerializedName("tagId")
	private long tagId;

	@SerializedName("tagName")
	private String tagName;

	public long getTagId() {
		return tagId;
	}

	public void setTagId(final long tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(final String tagName) {
		this.tagName = tagName;
	}

	@Override
	public int compareTo(final PostedTransactionsTags another) {
		return tagName.compareToIgnoreCase(another.tagName);
	}
}
