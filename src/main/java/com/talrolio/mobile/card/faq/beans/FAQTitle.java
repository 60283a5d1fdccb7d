/*
 * Carries one FAQ title, mapped by Gson and serializable: its index, which links it to
 * question-answer entries, its display text and a disclaimer.
 */
package com.talrolio.mobile.card.faq.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FAQTitle implements Serializable, Comparable<FAQTitle> {
	
	/**
	 * Java generated Serial Id.
	 */
	private static final long serialVersionUID = -8865247083406L;
	
	@SerializedName("titleIndex")
	private int titleIndex;
	
	@SerializedName("titleValue")
	private String titleValue;

	public FAQTitle(int titleIndex, String titleValue, String disclaimer) {
		this.titleIndex = titleIndex;
		this.titleValue = titleValue;
		this.disclaimer = disclaimer;
	}

	@SerializedName("disclaimer")
	private String disclaimer;
	
	
	
	

	public int getTitleIndex() {
		return titleIndex;
	}

	public void setTitleIndex(int titleIndex) {
		this.titleIndex = titleIndex;
	}

	public String getTitleValue() {
		return titleValue;
	}

	public void setTitleValue(String titleValue) {
		this.titleValue = titleValue;
	}

	/**
	 * Orders titles by titleValue in case-sensitive String order, so "Zebra" sorts before "apple".
	 * Both values must be non-null, or String.compareTo throws NullPointerException.
	 */
	@Override
	public int compareTo(FAQTitle another) {
		return this.titleValue.compareTo(another.titleValue);
	}

	public String getDisclaimer() {
		return disclaimer;
	}

	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}
	
	
	
	
	
}
