/*
 * Compound list row for tablets. It inflates a fixed detail layout into itself and exposes its
 * labels, caret, divider and row view through getters. All three constructors run the same
 * inflation and binding, so the child views are ready once the object is constructed.
 */
package com.talrolio.mobile.bank.transfer.ui.uni;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

public class BankSimpleEditTabletDetail extends RelativeLayout {

	private View listItem;
	private View caret;
	private View dividerLine;

	private TextView topLabel;
	private TextView middleLabel;
	private TextView errorLabel;
	private TextView editLabel;
	

	public BankSimpleEditTabletDetail(final Context context) {
		super(context);

		initializeLayout(context);
	}

	public BankSimpleEditTabletDetail(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		initializeLayout(context);
	}

	public BankSimpleEditTabletDetail(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		initializeLayout(context);
	}

	
	private void initializeLayout(final Context context) {
		// The view is inflated without a parent and then added, so the layout parameters declared
		// on the inflated root in XML are not applied.
		addView(inflateDetailView(context));

		// Binding must come after addView, because findViewById searches only the children already
		// attached to this view.
		bindViews();
		
	}

	private LinearLayout inflateDetailView(final Context context) {
		final LayoutInflater inflate = LayoutInflater.from(context);
		return (LinearLayout) inflate.inflate(R.layout.bank_simple_edit_detail_tablet_view, null);
	}	

	private void bindViews() {
		listItem = findViewById(R.id.list_item);
		caret = findViewById(R.id.caret);
		
		topLabel = (TextView) findViewById(R.id.top_label);
		middleLabel = (TextView) findViewById(R.id.middle_label);
		errorLabel = (TextView) findViewById(R.id.error_label);
		editLabel  = (TextView) findViewById(R.id.edit_simple_list);

		dividerLine = findViewById(R.id.divider_line);
	}

	public View getDividerLine() {
		return dividerLine;
	}

	public TextView getTopLabel() {
		return topLabel;
	}

	public TextView getMiddleLabel() {
		return middleLabel;
	}

	/**
	 * Reads the middle label, so getText returns whatever setText last put on screen.
	 */
	public String getText() {
		return middleLabel.getText().toString();
	}

	public void setText(final String text) {
		middleLabel.setText(text);;
	}

	public View getView() {
		return listItem;
	}

	public View getCaret() {
		return caret;
	}
	
	public TextView getErrorLabel() {
		return errorLabel;
	}

	public TextView getEditLabel() {
		return editLabel;
	}

	/**
	 * Replaces only the stored reference. The view inflated into the layout stays in place and is
	 * not changed.
	 */
	public void setEditLabel(TextView editLabel) {
		this.editLabel = editLabel;
	}
}
