package com.talrolio.mobile.common;

import java.io.Serializable;

/**
 * An item of the app's drop-downs (CmnSpinner): its image, its text and the line under it (an
 * account's number and balance, for accounts).
 */
public class SpinnerData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String imageId;

	private final String text;

	private final String subtext;

	public SpinnerData(final String text) {
		this(null, text, null);
	}

	public SpinnerData(final String text, final String subtext) {
		this(null, text, subtext);
	}

	public SpinnerData(final String imageId, final String text, final String subtext) {
		this.imageId = imageId;
		this.text = text;
		this.subtext = subtext;
	}

	public String getImageId() {
		return imageId;
	}

	public String getText() {
		return text;
	}

	/** @return the name shown: an account's row (BankDepositCheckLandingFragment) gives it first, as imageId */
	public String getName() {
		return imageId != null ? imageId : text;
	}

	/** @return an account's number: the text of an account's row, else the line under the text */
	public String getNumber() {
		return imageId != null ? text : subtext;
	}

	/** @return the line under the text, where it holds a balance */
	public String getBalance() {
		return subtext;
	}

	@Override
	public String toString() {
		return text;
	}
}
