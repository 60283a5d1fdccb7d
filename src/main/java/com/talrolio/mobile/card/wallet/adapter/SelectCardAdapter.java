package com.talrolio.mobile.card.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.card.wallet.beans.SelectCardDetails;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.List;

/**
 * The cards that may be added to the phone's wallet, one row each: the card member's name and the
 * card's type.
 */
public class SelectCardAdapter extends ArrayAdapter<SelectCardDetails> {

	public SelectCardAdapter(final Context context, final List<SelectCardDetails> cards) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, cards);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		final SelectCardDetails card = getItem(position);
		final String name = card.getName() == null ? "" : CommonUtils.toTitleCase(card.getName().toLowerCase());
		((TextView) row.findViewById(android.R.id.text1)).setText(name);
		((TextView) row.findViewById(android.R.id.text2)).setText(card.getCardType());
		row.setContentDescription(name + " " + card.getCardType());
		return row;
	}
}
