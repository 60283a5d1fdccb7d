package com.talrolio.mobile.bank.ui.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.widgets.AmountValidatedEditField;

/**
 * A form row for an amount: its title, the amount field, the error line under it and the divider.
 * The parts are found among the row's views when asked for, so a subclass that puts its own
 * layout in place (AdjustedAmountListItem) hands out its own.
 */
public class AmountListItem extends RelativeLayout {

	public AmountListItem(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.adjusted_formatted_amount_list_item, this, true);
	}

	public AmountValidatedEditField getEditField() {
		return (AmountValidatedEditField) findViewById(R.id.amount_edit);
	}

	public TextView getErrorLabel() {
		return (TextView) findViewById(R.id.error_label);
	}

	public View getDividerLine() {
		return findViewById(R.id.divider_line);
	}

	/** @return the part that holds the title and the field */
	public LinearLayout getAmountField() {
		return (LinearLayout) findViewById(R.id.amount_llayout);
	}
}
