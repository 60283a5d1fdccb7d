package com.talrolio.mobile.bank.ui.widgets;

import java.io.Serializable;

/**
 * TODO
 */
public class ScalableImage implements Serializable {

	private static final long serialVersionUID = 1L;

	public void setBackgroundResource(final int arg0) {
	}
	public void setVisibility(final int arg0) {
	}
}
