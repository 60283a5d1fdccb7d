package com.talrolio.mobile.common.ui.widgets;

import java.io.Serializable;

/**
 * TODO
 */
public class TightlyWrappingTextView implements Serializable {

	private static final long serialVersionUID = 1L;

	public void setText(final String arg0) {
	}
}
