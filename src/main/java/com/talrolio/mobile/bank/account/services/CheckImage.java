package com.talrolio.mobile.bank.account.services;

import java.io.Serializable;

/**
 * A check's image as its link answers it: the picture's bytes.
 */
public class CheckImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private final byte[] image;

	public CheckImage(final byte[] image) {
		this.image = image;
	}

	public byte[] getImage() {
		return image;
	}
}
