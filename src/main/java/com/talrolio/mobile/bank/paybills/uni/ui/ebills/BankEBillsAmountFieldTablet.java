/*
 * Builds an eBill payment-amount choice from four rows: minimum due, amount due, balance, and an
 * "other" row with an editable amount. Both constructors create the rows and call setupUI, which
 * inflates, titles, wires and adds them, then selects minimum due. All rows share the selectedItem
 * field. The click listener, setSpecificItemSelected, setSelectedItem, restoreSelectedItem and
 * setSelected each move the selection, uncheck the other rows, and change the other-amount field
 * only as their own code does. Rows are named by field keys such as "amount_due", and
 * setupListItems and getLastSelectedItemAsString use the same keys.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.ebills;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.paybills.uni.ui.ebills.BankEBillsAmountListItemTablet.ListItemConfiguration;
import com.talrolio.mobile.bank.ui.widgets.AmountValidatedEditField;

import java.util.HashMap;

public class BankEBillsAmountFieldTablet extends LinearLayout {

    public final BankEBillsAmountListItemTablet minimumDueItem;
    public final BankEBillsAmountListItemTablet amountDueItem;
    public final BankEBillsAmountListItemTablet balanceItem;
    public final BankEBillsAmountListItemTablet otherItem;

    /**
     * The chosen row. setupUI sets it to minimumDueItem, and clicks, setSelectedItem and restores
     * replace it; getLastSelectedItem returns it.
     */
    public BankEBillsAmountListItemTablet selectedItem;


    public BankEBillsAmountFieldTablet(final Context context) {
        super(context);

        minimumDueItem = new BankEBillsAmountListItemTablet(context);
        amountDueItem = new BankEBillsAmountListItemTablet(context);
        balanceItem = new BankEBillsAmountListItemTablet(context);
        otherItem = new BankEBillsAmountListItemTablet(context);

        setupUI();
    }

    public BankEBillsAmountFieldTablet(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        minimumDueItem = new BankEBillsAmountListItemTablet(context);
        amountDueItem = new BankEBillsAmountListItemTablet(context);
        balanceItem = new BankEBillsAmountListItemTablet(context);
        otherItem = new BankEBillsAmountListItemTablet(context);

        setupUI();
    }

    /**
     * Fills the fixed amounts from a map keyed like the field keys. A missing key leaves that
     * row's text as it was, a null map changes nothing, and the other row is never filled here.
     */
    public void setupListItems(final HashMap<String, String> items) {
        if (items != null) {
            if (items.containsKey("amount_due")) {
                amountDueItem.setAmountText(items.get("amount_due"));
            }

            if (items.containsKey("minimum_due")) {
                minimumDueItem.setAmountText(items.get("minimum_due"));
            }

            if (items.containsKey("balance")) {
                balanceItem.setAmountText(items.get("balance"));
            }
        }
    }

    /**
     * Picks a row by field key through performClick, so the click listener also tracks the page
     * and swaps the selection. For example, "balance" clicks balanceItem, "other_field" clicks
     * otherItem, and a null or unknown key falls back to amount due.
     */
    public void setSpecificItemSelected(final String str) {
        if (amountDueItem.getFieldKey().equals(str)) {
            amountDueItem.performClick();
        } 
        else if (minimumDueItem.getFieldKey().equals(str)) {
            minimumDueItem.performClick();
        }
        else if (balanceItem.getFieldKey().equals(str)) {
            balanceItem.performClick();
        }
        else if (otherItem.getFieldKey().equals(str)) {
            otherItem.performClick();
        }
        else {
            amountDueItem.performClick();
        }
    }

    /**
     * Checks selectedItem and unchecks the other three rows. selectedItem must be non-null, and a
     * row that is not one of the four leaves the others unchanged.
     */
    public void updateSelection() {
        selectedItem.setSelected(true);
        if (selectedItem == amountDueItem) {
            minimumDueItem.setSelected(false);
            balanceItem.setSelected(false);
            otherItem.setSelected(false);
        }
        else if (selectedItem == balanceItem) {
            minimumDueItem.setSelected(false);
            amountDueItem.setSelected(false);
            otherItem.setSelected(false);
        }
        else if (selectedItem == minimumDueItem) {
            amountDueItem.setSelected(false);
            balanceItem.setSelected(false);
            otherItem.setSelected(false);
        }
        else if (selectedItem == otherItem) {
            minimumDueItem.setSelected(false);
            balanceItem.setSelected(false);
            amountDueItem.setSelected(false);
        }
    }


    /**
     * Sets the selection without going through the click listener, so no page is tracked and the
     * other field is not focused or reset.
     */
    public void setSelectedItem(final BankEBillsAmountListItemTablet selectedItem) {
        this.selectedItem = selectedItem;
        updateSelection();
    }

    /**
     * Rows are added in this order, so minimum due appears first and other last. Each is added
     * with the params set by setLayoutParams, which must run before this.
     */
    public void addItemViews() {
        this.addView(minimumDueItem, minimumDueItem.getLayoutParams());
        this.addView(amountDueItem, amountDueItem.getLayoutParams());
        this.addView(balanceItem, balanceItem.getLayoutParams());
        this.addView(otherItem, otherItem.getLayoutParams());
    }

    /**
     * Each call inflates the row's layout, so this must come before setTitles and hideDivider,
     * which use the inflated views. These keys are what setSpecificItemSelected and setupListItems
     * match against.
     */
    public void configureItems() {
        minimumDueItem.setConfiguration(ListItemConfiguration.NORMAL, "minimum_due");
        amountDueItem.setConfiguration(ListItemConfiguration.NORMAL, "amount_due");
        balanceItem.setConfiguration(ListItemConfiguration.NORMAL, "balance");
        otherItem.setConfiguration(ListItemConfiguration.OTHER, "other_field");
    }

    /**
     * Returns a new full-width, content-height params object on each call, so no two rows share
     * one.
     */
    public LinearLayout.LayoutParams getItemLayoutParams() {
        return new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Every row gets its own listener from this factory, but all of them read and
                // write this view's selectedItem.
                final BankEBillsAmountListItemTablet clickedItem = (BankEBillsAmountListItemTablet) view;
                
                if (clickedItem == amountDueItem) {
                	BankTrackingHelper.trackPageById(R.string.ebills_amountdue);
                }else if(clickedItem == minimumDueItem){
                	BankTrackingHelper.trackPageById(R.string.ebills_minimumdue);
                }else if(clickedItem == balanceItem){
                	BankTrackingHelper.trackPageById(R.string.ebills_balance);
                }else if(clickedItem == otherItem){
                	BankTrackingHelper.trackPageById(R.string.ebills_other);
                }

                // Clicking the row that is already selected only records tracking. Otherwise the
                // new row is checked before the old one is unchecked; if selectedItem is null, the
                // exception is caught and printed and the switch still completes.
                if (clickedItem != selectedItem) {
                    clickedItem.setSelected(true);
                    try {
                        selectedItem.setSelected(false);
                    } 
                    catch(Exception e) {
                        e.printStackTrace();
                    }

                    // Moving onto the other row enables its edit field, focuses it and resets it.
                    if (clickedItem.getConfiguration() == ListItemConfiguration.OTHER) {
                        
                        clickedItem.getOtherValueEditText().setEnabled(true);
                        clickedItem.setFocusable(true);
                        clickedItem.getOtherValueEditText().requestFocus();
                        clickedItem.getOtherValueEditText().resetAfterClear();
                    }
                    
                    // Moving off the other row resets, unfocuses and disables its field.
                    // selectedItem still holds the previous row at this point, which is why the
                    // assignment below comes last.
                    if (selectedItem != null && selectedItem.getConfiguration() == ListItemConfiguration.OTHER){
                        
                        final AmountValidatedEditField otherField = selectedItem.getOtherValueEditText();
                        otherField.resetAfterClear();
                        otherField.clearFocus();
                        otherField.setEnabled(false);
                    }

                    selectedItem = clickedItem;
                }
            }
        };
    }
    
    /**
     * Stores the selected row under "itemebill" and returns the same bundle; any exception is
     * ignored and the bundle comes back unchanged.
     */
    public Bundle saveSelectedItem(Bundle toUpdate){
    	try{
    		toUpdate.putParcelable("itemebill", selectedItem);
    	}catch(Exception e){}
    	return toUpdate;
    }
    
    public void restoreSelectedItem(Bundle savedInstance){
    	try{
    		// The stored row is matched to one of this view's rows by title text, not by identity,
    		// so the four titles must differ. For example, a saved row whose title equals
    		// balanceItem's selects balanceItem, resets and disables the other field, and points
    		// selectedItem at balanceItem. If no title matches, minimum due is selected. Any
    		// exception ends the restore without notice.
    		if(savedInstance!=null && savedInstance.getParcelable("itemebill")!=null){
    			selectedItem = (BankEBillsAmountListItemTablet) savedInstance.getParcelable("itemebill");
    			selectedItem.setSelected(true);

    			if(selectedItem.getTitleTextView().getText().toString().equals(amountDueItem.getTitleTextView().getText().toString())){
    				amountDueItem.setSelected(true);
    				minimumDueItem.setSelected(false);
    				balanceItem.setSelected(false);
    				otherItem.setSelected(false);
    				resetOtherEditText();
    				selectedItem = amountDueItem;
    			}else if(selectedItem.getTitleTextView().getText().toString().equals(balanceItem.getTitleTextView().getText().toString())){
    				balanceItem.setSelected(true);
    				minimumDueItem.setSelected(false);
    				amountDueItem.setSelected(false);
    				otherItem.setSelected(false);
    				resetOtherEditText();
    				selectedItem = balanceItem;
    			}else if(selectedItem.getTitleTextView().getText().toString().equals(minimumDueItem.getTitleTextView().getText().toString())){
    				minimumDueItem.setSelected(true);
    				amountDueItem.setSelected(false);
    				balanceItem.setSelected(false);
    				otherItem.setSelected(false);
    				selectedItem = minimumDueItem;
    			}else if(selectedItem.getTitleTextView().getText().toString().equals(otherItem.getTitleTextView().getText().toString())){
    				otherItem.setSelected(true);
    				minimumDueItem.setSelected(false);
    				balanceItem.setSelected(false);
    				amountDueItem.setSelected(false);
    				otherItem.getOtherValueEditText().setEnabled(true);
    				otherItem.setFocusable(true);
    				otherItem.getOtherValueEditText().requestFocus();
    				otherItem.getOtherValueEditText().resetAfterClear();
    				selectedItem = otherItem;
                
    			}else {
    				amountDueItem.setSelected(false);
                    minimumDueItem.setSelected(true);
    				balanceItem.setSelected(false);
    				otherItem.setSelected(false);
                    resetOtherEditText();
    				selectedItem = minimumDueItem;
    			}
    			// Applies the same selection again through the no-argument setSelected, which
    			// matches the now-live row by title once more.
    			setSelected();
    		}
    	}catch(Exception e){}
    }

    /**
     * Called when a fixed row takes the selection: empties the other field, clears its errors and
     * focus, and disables it.
     */
    public void resetOtherEditText() {
        final AmountValidatedEditField otherField = otherItem.getOtherValueEditText();
        otherField.resetAfterClear();
        otherField.clearErrors();
        otherField.clearFocus();
        otherField.setEnabled(false);
    }

    public void setClickListeners() {
        amountDueItem.setOnClickListener(createClickListener());
        minimumDueItem.setOnClickListener(createClickListener());
        balanceItem.setOnClickListener(createClickListener());
        otherItem.setOnClickListener(createClickListener());
    }

    public void setLayoutParams() {
        amountDueItem.setLayoutParams(getItemLayoutParams());
        minimumDueItem.setLayoutParams(getItemLayoutParams());
        balanceItem.setLayoutParams(getItemLayoutParams());
        otherItem.setLayoutParams(getItemLayoutParams());
    }

    public void setTitles() {
        amountDueItem.setTitleText(getResources().getString(R.string.schedule_pay_ebills_amount_due_title));
        minimumDueItem.setTitleText(getResources().getString(R.string.schedule_pay_ebills_minimum_due_title));
        balanceItem.setTitleText(getResources().getString(R.string.schedule_pay_ebills_balance_due_title));
        otherItem.setTitleText(getResources().getString(R.string.schedule_pay_ebills_other_title));
    }

    /**
     * Order matters here. Rows must be configured (inflated) before titles, listeners and the
     * divider touch their views, and params must be set before addItemViews reads them. The
     * default selection is minimum due, and that page is tracked when the view is built.
     */
    public void setupUI() {
        configureItems();
        setTitles();
        setClickListeners();
        setLayoutParams();
        addItemViews();
        otherItem.hideDivider();

        amountDueItem.setSelected(false);
        minimumDueItem.setSelected(true);
        balanceItem.setSelected(false);
        otherItem.setSelected(false);

        selectedItem = minimumDueItem;
        BankTrackingHelper.trackPageById(R.string.ebills_minimumdue);
    }

    public BankEBillsAmountListItemTablet getLastSelectedItem() {
        return selectedItem;
    }

    /**
     * Returns the selected row's key, for example "minimum_due" right after construction; passing
     * it back to setSpecificItemSelected selects the same row again.
     */
    public String getLastSelectedItemAsString() {
        return selectedItem.getFieldKey();
    }

    public BankEBillsAmountListItemTablet getOtherListItem() {
        return otherItem;
    }

    /**
     * Unlike View.setSelected(boolean), this takes no argument. It unchecks selectedItem, then
     * checks the row whose title matches it, updating the other rows and the other field as
     * restoreSelectedItem does. If no title matches, selectedItem stays unchecked.
     */
    public void setSelected() {
    	selectedItem.setSelected(false);
			if(selectedItem.getTitleTextView().getText().toString().equals(amountDueItem.getTitleTextView().getText().toString())){
				amountDueItem.setSelected(true);
				minimumDueItem.setSelected(false);
				balanceItem.setSelected(false);
				otherItem.setSelected(false);
				resetOtherEditText();
				selectedItem = amountDueItem;
			}else if(selectedItem.getTitleTextView().getText().toString().equals(balanceItem.getTitleTextView().getText().toString())){
				balanceItem.setSelected(true);
				minimumDueItem.setSelected(false);
				amountDueItem.setSelected(false);
				otherItem.setSelected(false);
				resetOtherEditText();
				selectedItem = balanceItem;
			}else if(selectedItem.getTitleTextView().getText().toString().equals(minimumDueItem.getTitleTextView().getText().toString())){
				minimumDueItem.setSelected(true);
				amountDueItem.setSelected(false);
				balanceItem.setSelected(false);
				otherItem.setSelected(false);
				selectedItem = minimumDueItem;
			}else if(selectedItem.getTitleTextView().getText().toString().equals(otherItem.getTitleTextView().getText().toString())){
				otherItem.setSelected(true);
				minimumDueItem.setSelected(false);
				balanceItem.setSelected(false);
				amountDueItem.setSelected(false);
				otherItem.getOtherValueEditText().setEnabled(true);
				otherItem.setFocusable(true);
				otherItem.getOtherValueEditText().requestFocus();
				otherItem.getOtherValueEditText().resetAfterClear();
				selectedItem = otherItem;
			} 
    }
}
