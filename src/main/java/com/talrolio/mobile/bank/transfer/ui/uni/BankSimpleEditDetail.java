package com.talrolio.mobile.bank.transfer.ui.uni;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

/**
 * A row of the transfer form on tablets: its title, an account's balance beside it, the value
 * chosen with a caret that opens the choice, the error line under the value and the divider. The
 * row itself (getView) takes the taps.
 */
public class BankSimpleEditDetail extends RelativeLayout {

	private final View listItem;
	private final View caret;
	private final View dividerLine;
	private final TextView topLabel;
	private final TextView balanceLabel;
	private final TextView middleLabel;
	private final TextView errorLabel;

	public BankSimpleEditDetail(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.bank_simple_edit_detail_view, this, true);
		listItem = findViewById(R.id.list_item);
		caret = findViewById(R.id.caret);
		dividerLine = findViewById(R.id.divider_line);
		topLabel = (TextView) findViewById(R.id.top_label);
		balanceLabel = (TextView) findViewById(R.id.balance);
		middleLabel = (TextView) findViewById(R.id.middle_label);
		errorLabel = (TextView) findViewById(R.id.error_label);
	}

	public View getView() {
		return listItem;
	}

	public View getCaret() {
		return caret;
	}

	public View getDividerLine() {
		return dividerLine;
	}

	public TextView getTopLabel() {
		return topLabel;
	}

	public TextView getBalanceLabel() {
		return balanceLabel;
	}

	public TextView getMiddleLabel() {
		return middleLabel;
	}

	public TextView getErrorLabel() {
		return errorLabel;
	}

	/** Shows the value chosen. */
	public void setText(final String text) {
		middleLabel.setText(text);
	}
}
