package com.talrolio.mobile.bank.services.otis;

import java.io.Serializable;
import java.util.List;

/**
 * TODO
 */
public class DynamicMessageViewPagerAdapter implements Serializable {

	private static final long serialVersionUID = 1L;

	public void notifyDataSetChanged() {
	}
	public static boolean isModalShowing;
	public List<Object> messages;
}
