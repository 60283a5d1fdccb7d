package com.talrolio.mobile.bank.util;

import android.view.ViewGroup;

import com.talrolio.mobile.common.ui.help.NeedHelpFooter;

/**
 * The bank's "need help" footer: the common footer (NeedHelpFooter) of the view that holds it.
 */
public class BankNeedHelpFooter extends NeedHelpFooter {

	public BankNeedHelpFooter(final ViewGroup view) {
		super(view);
	}
}
