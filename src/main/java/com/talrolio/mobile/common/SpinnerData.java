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

	public String getName() {
		return text;
	}

	/** @return the line under the text: an account's number */
	public String getNumber() {
		return subtext;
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
