package com.talrolio.mobile.bank.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The header of an account's activity table: it shows the account and lets the customer choose
 * its posted or its scheduled activity.
 */
public abstract class AccountActivityHeader extends RelativeLayout {

	protected AccountActivityHeader(final Context context, final AttributeSet attributes) {
		super(context, attributes);
	}

	/** @return whether the posted activity is the one chosen */
	public abstract boolean isPosted();

	public boolean isPostedActivity() {
		return isPosted();
	}

	/** @return whether the posted activity is the one shown */
	public boolean isPostedActivityShown() {
		return isPosted();
	}
}
