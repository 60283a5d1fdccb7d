package com.talrolio.mobile.bank.account.ui;

import java.io.Serializable;

/**
 * TODO
 */
public class TouchImageView implements Serializable {

	private static final long serialVersionUID = 1L;

	public void setImageDrawable(final BitmapDrawable arg0) {
	}
	public void setMaxZoom(final float arg0) {
	}
}
