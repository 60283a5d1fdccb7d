package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.widgets.BankEBillsAmountListItem.ListItemConfiguration;

import java.util.HashMap;

/**
 * Four amount choices (minimum due, amount due, balance, other). Exactly one is selected at a
 * time, and lastSelectedItem always points at it.
 */
public class BankEBillsAmountField extends LinearLayout {

	final BankEBillsAmountListItem amountDueItem;
	final BankEBillsAmountListItem minimumDueItem;
	final BankEBillsAmountListItem balanceItem;
	final BankEBillsAmountListItem otherItem;

	String amountDue;
	String minimumDue;
	String balance;
	
	BankEBillsAmountListItem lastSelectedItem;

	public BankEBillsAmountField(Context context) {
		super(context);
		
		// The items must exist before init(), which configures, wires and adds them.
		amountDueItem = new BankEBillsAmountListItem(context);
		minimumDueItem = new BankEBillsAmountListItem(context);
		balanceItem = new BankEBillsAmountListItem(context);
		otherItem = new BankEBillsAmountListItem(context);

		init();
	}

	public BankEBillsAmountField(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		amountDueItem = new BankEBillsAmountListItem(context);
		minimumDueItem = new BankEBillsAmountListItem(context);
		balanceItem = new BankEBillsAmountListItem(context);
		otherItem = new BankEBillsAmountListItem(context);

		init();
	}
	
	/**
	 * Sets up the list items with values from a parsed response.
	 * Does NOT update the list items layouts.
	 * 
	 * @param responseMap - The HashMap&lt;String,String&gt;
	 * containing amount due, min due, and balance due values.
	 * If the Map is null, nothing is changed.
	 */
	public void setupListItems(final HashMap<String, String> responseMap) {
		// A key missing from the map leaves both the item's text and the matching field unchanged.
		if(null != responseMap) {
			
			if(responseMap.containsKey("amount_due")){
				amountDueItem.setAmountText( responseMap.get("amount_due"));
				this.amountDue = responseMap.get("amount_due");
			}
			
			if(responseMap.containsKey("minimum_due")){
				minimumDueItem.setAmountText( responseMap.get("minimum_due"));
				this.minimumDue = responseMap.get("minimum_due");
			}
			
			if(responseMap.containsKey("balance")){
				balanceItem.setAmountText( responseMap.get("balance"));
				this.balance = responseMap.get("balance");
			}
		}
	}
	
	/**
	 * Automatically selects a list item by comparing the value of the item to
	 * the string passed in. If the value is found to be equivalent, the view
	 * is selected, and the state of the other views is updated to reflect.
	 * IMPORTANT: If the value passed in does not match any text views, this
	 * will not be set. If no other items are selected, the widget may behave
	 * unexpectedly.
	 * 
	 * @param amount the value of the item to select
	 */
	public void setSpecificItemSelected(final String amount)
	{
		// Compares against each item's key from configureItems, such as "minimum_due", not against
		// the displayed amount. The first match wins, and a null amount matches nothing.
		if (amountDueItem.getValue().equals(amount))
		{
			// performClick runs the same listener as a user tap, including analytics tracking.
			amountDueItem.performClick();
		}
		else if (minimumDueItem.getValue().equals(amount))
		{
			minimumDueItem.performClick();
		}
		else if (balanceItem.getValue().equals(amount))
		{
			balanceItem.performClick();
		}
		else if (otherItem.getValue().equals(amount))
		{
			otherItem.performClick();
		}
	}

	/**
	 * Applies the selection state of the last selected item to all of
	 * the list views. Can be used externally to reset the AmountListItems.
	 */
	public void updateSelection() {		
		// lastSelectedItem is set in init, so it is non-null here.
		lastSelectedItem.setSelected(true);

		if (lastSelectedItem == amountDueItem)
		{
			minimumDueItem.setSelected(false);
			balanceItem.setSelected(false);
			otherItem.setSelected(false);
		}
		else if (lastSelectedItem == balanceItem)
		{
			minimumDueItem.setSelected(false);
			amountDueItem.setSelected(false);
			otherItem.setSelected(false);
		}
		else if (lastSelectedItem == minimumDueItem)
		{
			amountDueItem.setSelected(false);
			balanceItem.setSelected(false);
			otherItem.setSelected(false);
		}
		else if (lastSelectedItem == otherItem)
		{
			minimumDueItem.setSelected(false);
			balanceItem.setSelected(false);
			amountDueItem.setSelected(false);
		}
	}

	/**
	 * The order of addView is the display order, so minimum due is shown first.
	 */
	private void addItemViews() {
		addView(minimumDueItem, minimumDueItem.getLayoutParams());
		addView(amountDueItem, amountDueItem.getLayoutParams());
		addView(balanceItem, balanceItem.getLayoutParams());
		addView(otherItem, otherItem.getLayoutParams());
	}

	private void configureItems() {
		// The second argument becomes the item's value, which setSpecificItemSelected matches and
		// getLastSelectedItemAsString returns.
		amountDueItem.setup(ListItemConfiguration.NORMAL, "amount_due");
		minimumDueItem.setup(ListItemConfiguration.NORMAL, "minimum_due");
		balanceItem.setup(ListItemConfiguration.NORMAL, "balance");

		otherItem.setup(ListItemConfiguration.OTHER, "other_field");
	}
	
	private LayoutParams getItemLayoutParams() {
		return new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {			
				// This cast holds because this listener is attached only to the four list items.
				final BankEBillsAmountListItem clicked = (BankEBillsAmountListItem)v;

				if (clicked == amountDueItem)
				{
					BankTrackingHelper.trackPageById(R.string.ebills_amountdue);
				}
				else if (clicked == minimumDueItem)
				{
					BankTrackingHelper.trackPageById(R.string.ebills_minimumdue);
				}
				else if (clicked == balanceItem)
				{
					BankTrackingHelper.trackPageById(R.string.ebills_balance);
				}
				else if (clicked == otherItem)
				{
					BankTrackingHelper.trackPageById(R.string.ebills_other);
				}

				// Tapping the item that is already selected changes nothing beyond analytics.
				if (clicked != lastSelectedItem)
				{
					clicked.setSelected(true);
					lastSelectedItem.setSelected(false);

					if (clicked.getConfiguration() == ListItemConfiguration.OTHER)
					{
						// The newly selected "other" item gets an enabled, focused amount field.
						clicked.getOtherValueEditText().setEnabled(true);
						clicked.setFocusable(true);
						clicked.getOtherValueEditText().requestFocus();
						clicked.getOtherValueEditText().resetAfterClear();
					}

					// Leaving "other" resets, unfocuses and disables its field, so only a selected
					// "other" item is editable.
					if (lastSelectedItem.getConfiguration() == ListItemConfiguration.OTHER)
					{
						final AmountValidatedEditField lse = lastSelectedItem.getOtherValueEditText();
						lse.resetAfterClear();
						lse.clearFocus();
						lse.setEnabled(false);
					}

					lastSelectedItem = clicked;
				}
			}
		};
	}

	private void setClickListeners() {
		amountDueItem.setOnClickListener(createClickListener());
		minimumDueItem.setOnClickListener(createClickListener());	
		balanceItem.setOnClickListener(createClickListener());
		otherItem.setOnClickListener(createClickListener());
	}

	private void applyLayoutParams() {
		amountDueItem.setLayoutParams(getItemLayoutParams());
		minimumDueItem.setLayoutParams(getItemLayoutParams());
		balanceItem.setLayoutParams(getItemLayoutParams());
		otherItem.setLayoutParams(getItemLayoutParams());
	}

	private void setTitles() {
		amountDueItem.setTitleText(getResources().getString(R.string.schedule_pay_ebills_amount_due_title));
		minimumDueItem.setTitleText(getResources().getString(R.string.schedule_pay_ebills_minimum_due_title));
		balanceItem.setTitleText(getResources().getString(R.string.schedule_pay_ebills_balance_due_title));
		otherItem.setTitleText(getResources().getString(R.string.schedule_pay_ebills_other_title));
	}

	private void init() {
		// configureItems must run first, because setup inflates the child views that setTitles and
		// the selection calls write to.
		configureItems();

		setTitles();
		setClickListeners();

		// Layout params are set before addItemViews, which passes each item's getLayoutParams() to
		// addView.
		applyLayoutParams();
		addItemViews();

		// Minimum due is the default selection.
		minimumDueItem.setSelected(true);
		lastSelectedItem = minimumDueItem;
	}

	public BankEBillsAmountListItem getLastSelectedItem() {
		return this.lastSelectedItem;
	}

	/**
	 * Returns the selected item's key, for example "other_field", not the amount it shows.
	 */
	public String getLastSelectedItemAsString() {
		String value = "";

		value = lastSelectedItem.getValue(); 

		return value;
	}

	public BankEBillsAmountListItem getOtherListItem() {
		return this.otherItem;
	}
}
