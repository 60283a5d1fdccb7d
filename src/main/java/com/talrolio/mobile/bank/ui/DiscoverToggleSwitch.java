package com.talrolio.mobile.bank.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off switch of the bank's settings screens (passcode, quick view, watch, paperless): the
 * app's switch (common.ui.toggle.DiscoverToggleSwitch) under the name the bank's screens use.
 */
public class DiscoverToggleSwitch extends com.talrolio.mobile.common.ui.toggle.DiscoverToggleSwitch {

	public DiscoverToggleSwitch(final Context context) {
		super(context);
	}

	public DiscoverToggleSwitch(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public DiscoverToggleSwitch(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
}
