package com.talrolio.mobile.card.ficocreditscore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One FICO score entry: whether it has a score, the score and its date, the key factors for and
 * against it, and the tips to improve it.
 */
public class FicoScoreList implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean hasScore;
	private String scoreDate;
	private String currentScore;
	private List<PositiveKeyFactor> positiveKeyFactors;
	private List<PositiveKeyFactor> negativeKeyFactors;
	private List<Tip> tips;

	public boolean isHasScore() {
		return hasScore;
	}

	public String getScoreDate() {
		return scoreDate;
	}

	public String getCurrentScore() {
		return currentScore;
	}

	public List<PositiveKeyFactor> getPositiveKeyFactors() {
		return positiveKeyFactors;
	}

	public List<PositiveKeyFactor> getNegativeKeyFactors() {
		return negativeKeyFactors;
	}

	public List<Tip> getTips() {
		return tips;
	}
}
