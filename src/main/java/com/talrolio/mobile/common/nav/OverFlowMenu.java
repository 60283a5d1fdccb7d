package com.talrolio.mobile.common.nav;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The items of a screen's overflow menu, in the order they were added
 * (NavigationRootActivity.getOverFlowMenuList shows them).
 */
public class OverFlowMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<OverFlowBeans> menuOptions = new ArrayList<OverFlowBeans>();

	public void add(final String title, final View.OnClickListener listener) {
		menuOptions.add(new OverFlowBeans(title, listener));
	}

	public List<OverFlowBeans> getMenuOptions() {
		return menuOptions;
	}
}
