/*
 * Holds one FAQ payload as two Gson-mapped lists, question-answer entries and titles, which
 * FAQMasterFragment groups and filters. Both lists start empty, so a payload missing a key gives
 * an empty list, but a setter or an explicit JSON null can still make one null.
 */
package com.talrolio.mobile.card.faq.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FAQDetails  implements Serializable{
	
	/**
	 * Java generated Serial Id
	 */
	private static final long serialVersionUID = -8865666694247083406L;
	
	@SerializedName("quesAns")
	private List<FAQQuesAns> quesAns = new ArrayList<FAQQuesAns>();
	
	@SerializedName("titles")
	private List<FAQTitle> titles = new ArrayList<FAQTitle>();

	public List<FAQQuesAns> getQuesAns() {
		return quesAns;
	}

	public void setQuesAns(List<FAQQuesAns> quesAns) {
		this.quesAns = quesAns;
	}

	public List<FAQTitle> getTitles() {
		return titles;
	}

	public void setTitles(List<FAQTitle> titles) {
		this.titles = titles;
	}
}
