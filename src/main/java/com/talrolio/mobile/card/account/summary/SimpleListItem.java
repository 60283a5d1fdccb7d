/*
 * A row view built from the simple_list_item layout: the constructor inflates it, keeps references
 * to its label, value and action text views and its divider, and adds it as a child. The setters
 * then write text into those views or attach a click listener.
 */
package com.talrolio.mobile.card.account.summary;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

public class SimpleListItem extends RelativeLayout {

	protected TextView labelView;
	protected TextView valueView;
	protected TextView actionView;
	protected ImageView icon;
	protected ImageView dividerLine;
	View refreshButtonLine;

	public SimpleListItem(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Inflated with no parent, so the layout root's own layout_ attributes are not applied;
		// addView then gives it this RelativeLayout's default parameters.
		final RelativeLayout header = (RelativeLayout) LayoutInflater.from(
				context).inflate(R.layout.simple_list_item, null);
		labelView = (TextView) header.findViewById(R.id.balance_label);
		valueView = (TextView) header.findViewById(R.id.balance_value);
		actionView = (TextView) header.findViewById(R.id.action_text);
		dividerLine = (ImageView) header.findViewById(R.id.divider_line);
		refreshButtonLine = header.findViewById(R.id.refresh_button_line1);
		addView(header);
	}

	public TextView getLabel() {
		return labelView;
	}

	@SuppressWarnings("deprecation")
	public void setLabel(final Spanned labelText) {
		labelView.setText(labelText);
	}

	public void setLabel(final String labelText) {
		labelView.setText(labelText);
	}

	public void setAction(final String actionText) {
		actionView.setText(actionText);
		// The divider is made visible here, and nothing in this class hides it again.
		dividerLine.setVisibility(View.VISIBLE);
	}

	public void setValue(final String valueText) {
		valueView.setText(valueText);
	}

	public void setActionHandler(final OnClickListener actionHandler) {
		// The listener goes on the action text only, not on the whole row.
		actionView.setOnClickListener(actionHandler);
	}
}
