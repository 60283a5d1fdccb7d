/*
 * List row for the fastcheck reward balance: inflates its own layout and wires the label, value,
 * action and divider views that SimpleListItem's fields hold.
 */
package com.talrolio.mobile.card.fastcheck.uni.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.summary.SimpleListItem;
import com.talrolio.mobile.common.Utils;

public class DisplayFastcheckRewardListItem extends SimpleListItem {

	private ImageView errorImage;

	public DisplayFastcheckRewardListItem(final Context context,
			final AttributeSet attributes) {

		super(context, attributes);

		// Inflated with no parent, so the root's layout_ attributes are dropped and addView below
		// gives it default layout params.
		final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
				context).inflate(R.layout.fastcheck_display_reward_list_item,
				null);
		// On tablets errorImage stays null.
		if (!Utils.isTablet(context)) {
			errorImage = (ImageView) layout.findViewById(R.id.error_img);
		}

		labelView = (TextView) layout.findViewById(R.id.balance_label);

		valueView = (TextView) layout.findViewById(R.id.balance_value);

		actionView = (TextView) layout.findViewById(R.id.action_text);

		dividerLine = (ImageView) layout.findViewById(R.id.divider_line);

		addView(layout);
	}

}
