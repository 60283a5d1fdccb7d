package com.talrolio.mobile.common.onboardwiz.utils;

import java.io.Serializable;

/**
 * TODO
 */
public class BannerMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public void announceMessage() {
	}
	public Object getView() {
		return null;
	}
	public void setMessage(final String arg0) {
	}
	public void setStatus(final int arg0) {
	}
	public void show(final Context arg0, final View arg1, final String arg2, final int arg3) {
	}
	public void updatePadding() {
	}
}
