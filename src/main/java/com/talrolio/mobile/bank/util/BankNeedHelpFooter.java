package com.talrolio.mobile.bank.util;

import android.view.ViewGroup;

import com.talrolio.mobile.common.ui.help.NeedHelpFooter;

/**
 * The bank modals' "Need help? Call ..." footer: the common footer of the modal's view.
 */
public class BankNeedHelpFooter extends NeedHelpFooter {

	public BankNeedHelpFooter(final ViewGroup view) {
		super(view);
	}
}
