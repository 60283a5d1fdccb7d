package com.talrolio.mobile.card.transationtags.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog in which a tag is created or renamed; TransactionTagCreateTag gives it its view (the
 * name field and the buttons).
 */
public class TransactionTagCreateEditAlertModel extends AlertDialog {

	public TransactionTagCreateEditAlertModel(final Context context) {
		super(context);
	}
}
