/*
 * Swaps the parent item's views for an adjusted-amount layout and redirects the divider and
 * amount-field lookups to views inside it.
 */
package com.talrolio.mobile.bank.ui.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.bank.R;

/**
 * Extends AmountListItem for displaying Adjusted values. Replaces the views of an AmountListItem with its own
 * inflated layout.
 */
public class AdjustedAmountListItem extends AmountListItem {

    /**
     * Set during construction; both overridden getters search it for their child views.
     */
    View inflatedLayout;
    
    public AdjustedAmountListItem(final Context context) {
        super(context);
        // Clears the views the parent constructor added, so only the inflated layout remains as a
        // child.
        this.removeAllViews();
        
        inflatedLayout = getInflatedLayout();
        
        this.addView(inflatedLayout);
    }

    private View getInflatedLayout() {
        // Inflating without a parent leaves the layout's root layout attributes unapplied.
        inflatedLayout = LayoutInflater.from(getContext()).inflate(R.layout.adjusted_formatted_amount_list_item, null);
        
        return inflatedLayout;
    }
    
    @Override
    public View getDividerLine() {
        return inflatedLayout.findViewById(R.id.divider_line);
    }

    @Override
    public LinearLayout getAmountField() {
        return (LinearLayout) inflatedLayout.findViewById(R.id.amount_llayout);
    }
}
