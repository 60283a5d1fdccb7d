package com.talrolio.mobile.card.ficocreditscore.bean;

import java.io.Serializable;
import java.util.List;

/** The FICO score service's answer: its score entries. */
public class FicoCreditScore implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<FicoScoreList> ficoScoreList;

	public List<FicoScoreList> getFicoScoreList() {
		return ficoScoreList;
	}

}
