package com.talrolio.mobile.card.faq.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One question of the FAQ with its answer, under the title that its index names.
 */
public class FAQQuesAns implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("titleIndex")
	private int titleIndex;

	@SerializedName("que")
	private String que;

	@SerializedName("ans")
	private String ans;

	public int getTitleIndex() {
		return titleIndex;
	}

	public String getQue() {
		return que;
	}

	public String getAns() {
		return ans;
	}
}
