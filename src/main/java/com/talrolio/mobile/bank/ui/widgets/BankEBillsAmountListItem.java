/*
 * Builds one selectable amount row: a radio button, a title, and either a fixed amount label
 * (NORMAL) or an editable amount field (OTHER). setup must run first, because it inflates the
 * layout and assigns every view field the other methods use. The configuration then decides which
 * view getAmountText and setAmountText read and write. value holds the key string given to setup,
 * separate from the amount shown. Selection lives in the radio button, and in OTHER mode it also
 * toggles whether the edit field is clickable.
 */
package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;

public class BankEBillsAmountListItem extends LinearLayout {
	/**
	 * When the list items are in normal configuration, they are meant to
	 * display only the title and amount. If they are other configuration,
	 * they display an amount field that lets the user edit a custom value.
	 *
	 */
	enum ListItemConfiguration
	{
		NORMAL,
		OTHER;
	}

	private final Context context;

	private ListItemConfiguration configuration;

	private LinearLayout otherGroup;
	private AmountValidatedEditField otherAmountField;

	private RadioButton selectButton;
	private TextView titleView;
	private TextView amountView;

	/**
	 * The key passed to setup, such as "minimum_due", not the displayed amount.
	 */
	private String value;

	public BankEBillsAmountListItem(Context context) {
		super(context);
		this.context = context;
	}

	public BankEBillsAmountListItem(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}

	/**
	 * Each call inflates and adds another child row, and the view fields then point at the newest
	 * one.
	 */
	public void setup(final ListItemConfiguration configuration, final String value) {
		switch (configuration)
		{
		case NORMAL:
		{
			setupNormal();
			break;
		}
		case OTHER:
		{
			setupOther();
			break;
		}
		default:
			break;
		} 

		this.value = value;
	}

	private void setupNormal() {
		inflateLayout();
		amountView.setVisibility(View.VISIBLE);
		this.configuration = ListItemConfiguration.NORMAL;
		disableInteraction();
	}

	private void setupOther() {
		inflateLayout();
		otherGroup.setVisibility(View.VISIBLE);
		this.configuration = ListItemConfiguration.OTHER;
		disableInteraction();
	}

	private void inflateLayout() {
		final View view = LayoutInflater.from(context).inflate(R.layout.bank_ebills_amount_list_item, null);

		view.setFocusable(true);

		selectButton = (RadioButton)view.findViewById(R.id.is_selected_button);
		selectButton.setFocusable(false);

		titleView = (TextView)view.findViewById(R.id.title_text_view);
		amountView = (TextView)view.findViewById(R.id.amount_text_view);

		otherGroup = (LinearLayout)view.findViewById(R.id.ebills_other_group);
		otherAmountField = (AmountValidatedEditField)view.findViewById(R.id.other_amount_edit_text);

		// Number keyboard that also accepts a decimal point, so input like "12.50" is allowed.
		otherAmountField.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
		otherAmountField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);

		addView(view); 
	}

	/**
	 * The radio button does not consume clicks, so a tap on it reaches the row's click listener;
	 * the edit field stays disabled until a caller enables it.
	 */
	private void disableInteraction() {
		selectButton.setClickable(false);
		otherAmountField.setClickable(false);
		otherAmountField.setEnabled(false);
	}

	public String getAmountText() {
		String value = "";

		if(configuration == ListItemConfiguration.NORMAL) {
			value = amountView.getText().toString();
		}
		else {
			value = otherAmountField.getText().toString();
		}

		return value;
	}

	public void setAmountText(final String value) {
		if(configuration == ListItemConfiguration.NORMAL) {
			amountView.setText(value);
		}
		else {
			otherAmountField.setText(value);
		}
	}

	public TextView getAmountTextView(){
		return this.amountView;
	}

	/**
	 * Reads the radio button because setSelected below does not call super, so View's own selected
	 * flag never changes.
	 */
	public boolean getIsSelected() {
		return selectButton.isChecked();
	}

	public AmountValidatedEditField getOtherValueEditText() {
		return otherAmountField;
	}

	public TextView getTitleTextView() {
		return titleView;
	}

	public ListItemConfiguration getConfiguration() {
		return configuration;
	}

	public String getValue() {
		return value;
	}

	@Override
	public void setSelected(final boolean isSelected) {
		selectButton.setChecked(isSelected);

		// Only a selected OTHER row makes its field clickable; deselecting, or any NORMAL row,
		// makes it unclickable. Enabling the field is left to the caller.
		if(configuration == ListItemConfiguration.OTHER && isSelected == true) {
			otherAmountField.setClickable(true);
			otherAmountField.setSelected(true);

			otherAmountField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {

				}
			});
		}
		else {
			otherAmountField.setClickable(false);
		}
	}

	public void setText(String title, String amount) {
		titleView.setText(title);
		amountView.setText(amount);
	}

	public void setTitleText(final String title) {
		titleView.setText(title);
	}

	public boolean isOther() {
		return this.configuration == ListItemConfiguration.OTHER;
	}
}
