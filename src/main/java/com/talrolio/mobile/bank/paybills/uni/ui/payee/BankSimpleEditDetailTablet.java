package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

/**
 * Class that models a View for the Payee Add screen.
 */
public class BankSimpleEditDetailTablet extends RelativeLayout {

	private View listItem;
	private View caret;
	private TextView middleLabel;
	private TextView topLabel;
	private TextView errorLabel;
	private TextView editLabel;
	private View dividerLine;

	public BankSimpleEditDetailTablet(final Context context) {
		super(context);
		initView(context);
	}

	public BankSimpleEditDetailTablet(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BankSimpleEditDetailTablet(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Initializes the view
	 * 
	 * @param context
	 */
	private void initView(final Context context) {
		// Inflates the layout
		addView(inflateLayout(context));

		// Binds views
		findViews();
	}

	/**
	 * Inflates the layout
	 * 
	 * @param context
	 */
	private LinearLayout inflateLayout(final Context context) {

		// Inflates layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null parent drops the layout parameters of the XML root. The cast
		// requires the root of bank_simple_edit_detail_view_tab to be a LinearLayout.
		return (LinearLayout) inflater.inflate(
				R.layout.bank_simple_edit_detail_view_tab, null);
	}

	/**
	 * Finds all the views
	 */
	private void findViews() {
		// This only finds views after initView has added the inflated layout as a child, so it
		// must run after addView.
		listItem = findViewById(R.id.list_item);
		caret = findViewById(R.id.caret);
		topLabel = (TextView) findViewById(R.id.top_label);
		middleLabel = (TextView) findViewById(R.id.middle_label);
		errorLabel = (TextView) findViewById(R.id.error_label);
		editLabel = (TextView) findViewById(R.id.edit_simple_list);
		dividerLine = findViewById(R.id.divider_line);
	}

	public View getDividerLine() {
		return dividerLine;
	}

	/**
	 * Gets the top label.
	 * 
	 * @return
	 */
	public TextView getTopLabel() {
		return topLabel;
	}

	/**
	 * Gets the middle label.
	 * 
	 * @return
	 */
	public TextView getMiddleLabel() {
		return middleLabel;
	}

	/**
	 * Gets the middle label text as a string.
	 * 
	 * @return
	 */
	public String getText() {
		// Throws if middle_label is missing from the layout, because findViews would then leave
		// middleLabel null.
		return this.middleLabel.getText().toString();
	}

	/**
	 * Sets the middle label text.
	 * 
	 * @param text
	 *            Desired text
	 */
	public void setText(final String text) {
		this.middleLabel.setText(text);
	}

	/**
	 * Returns the list_item child, not this view itself.
	 */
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
	 * Only replaces the stored reference. The inflated edit_simple_list view stays in the layout
	 * and is not swapped.
	 */
	public void setEditLabel(final TextView editLabel) {
		this.editLabel = editLabel;
	}

}
