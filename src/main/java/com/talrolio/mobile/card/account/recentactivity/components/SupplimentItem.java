/*
 * Shows one supplement entry as a tag label beside its value, filled in by a single bindItem call
 * after construction.
 */
package com.talrolio.mobile.card.account.recentactivity.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

public class SupplimentItem extends LinearLayout {

    /**
     * Kept from whichever constructor ran, because bindItem needs it to inflate the layout.
     */
    private final Context context;
    private SupplimentItemViewHolder viewHolder;

    public SupplimentItem(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	this.context = context;
    }

    public SupplimentItem(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
    }

    public SupplimentItem(Context context) {
	super(context);
	this.context = context;
    }

    /**
     * Inflates the layout and binds the supplement tag and value.
     */
    public void bindItem(final String suppTag, final String suppValue) {
	// Nothing is shown until bindItem runs, and the two lookups below depend on this inflation
	// having happened first.
	inflate(context, R.layout.suppliment_item, this);
	viewHolder = new SupplimentItemViewHolder();
	viewHolder.tagView = (TextView) this.findViewById(R.id.suppliment_item_tag);
	viewHolder.tagView.setText(suppTag);
	viewHolder.valueView = (TextView) this.findViewById(R.id.suppliment_item_value);
	viewHolder.valueView.setText(suppValue);
    }

    /**
     * Holds the two label references that bindItem finds.
     */
    public static class SupplimentItemViewHolder {
	public TextView tagView;
	public TextView valueView;
    }
}
