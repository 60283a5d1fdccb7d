package com.talrolio.mobile.bank.paybills.ebills;

import android.widget.CheckBox;
import android.widget.TextView;

import com.talrolio.mobile.common.ui.widgets.TightlyWrappingTextView;

/**
 * Holds the views of one row of the ebills list.
 */
class EBillListAdapter$EBillHolder {
	/**
	 * Set once when a row is inflated, then reused on every rebind.
	 */
	TextView balance;
	TextView dueDate;
	TightlyWrappingTextView payeeName;
	CheckBox paidCheckbox;
}
