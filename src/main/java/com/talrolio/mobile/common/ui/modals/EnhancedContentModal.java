package com.talrolio.mobile.common.ui.modals;

import java.io.Serializable;

/**
 * TODO
 */
public class EnhancedContentModal implements Serializable {

	private static final long serialVersionUID = 1L;

	public void configureContent() {
	}
	public void setContentUrl(final String arg0, final String arg1) {
	}
	public void show() {
	}
}
