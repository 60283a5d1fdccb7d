package com.talrolio.mobile.common.nav;

import android.view.View;

import java.io.Serializable;

/**
 * An item of a screen's overflow menu: its title and what a tap on it does.
 */
public class OverFlowBeans implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String title;

	private final transient View.OnClickListener listener;

	public OverFlowBeans(final String title, final View.OnClickListener listener) {
		this.title = title;
		this.listener = listener;
	}

	public String getTitle() {
		return title;
	}

	public View.OnClickListener getListener() {
		return listener;
	}
}
