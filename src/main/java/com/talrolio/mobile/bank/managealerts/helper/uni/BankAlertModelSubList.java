/*
 * Builds a row view with a title and a text line, inflated from bank_alert_modal_child and exposed
 * through getters for callers to fill.
 */
package com.talrolio.mobile.bank.managealerts.helper.uni;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

public class BankAlertModelSubList extends LinearLayout {

	public TextView titleView, contentView;

	public BankAlertModelSubList(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		// Inflating with attachToRoot false returns the child itself, so the lookups below search
		// it before addView attaches it.
		View view = inflater.inflate(R.layout.bank_alert_modal_child, this, false);

		titleView = (TextView) view.findViewById(R.id.modal_alert_title);
		contentView = (TextView) view.findViewById(R.id.modal_alert_text);
		addView(view);
	}

	public TextView getModelAlertSubChild() {
		return titleView;
	}

	public TextView getModelAlertContentChild() {
		return contentView;
	}
}
