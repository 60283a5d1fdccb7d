package com.talrolio.mobile.card.fastcheck;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.summary.SimpleListItem;

/**
 * Class that extends {@link SimpleListItem} and inflates a custom layout that
 * contains an action button
 * 
 * 
 */
public class DisplayFastcheckRewardListItem extends SimpleListItem {

	
	/**
	 * Constructor to for ListItem that inflate the reward list item layout and
	 * initialize protected member to be used by parent class
	 * 
	 * @param context
	 *            current application context
	 * @param attrs
	 *            passed in attribute
	 */
	public DisplayFastcheckRewardListItem(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);

		final RelativeLayout fastcheckDisplayRewardListItem;
		// The layout is inflated with no parent, so the root's layout attributes are not applied.
		// The view is attached below with addView.
		fastcheckDisplayRewardListItem = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.fastcheck_display_reward_list_item, null);

		// These assignments fill the label, value, action and line fields inherited from
		// SimpleListItem, so the parent class can populate them. The layout must define all four
		// ids.
		label = (TextView) fastcheckDisplayRewardListItem
				.findViewById(R.id.balance_label);
		value = (TextView) fastcheckDisplayRewardListItem
				.findViewById(R.id.balance_value);
		action = (TextView) fastcheckDisplayRewardListItem
				.findViewById(R.id.action_text);
		line = (ImageView) fastcheckDisplayRewardListItem
				.findViewById(R.id.divider_line);
		this.addView(fastcheckDisplayRewardListItem);
	}
	/**
	 * Hides the value text while keeping its space in the layout
	 */
	public void hideValue() {
		value.setVisibility(View.INVISIBLE);
	}
}
