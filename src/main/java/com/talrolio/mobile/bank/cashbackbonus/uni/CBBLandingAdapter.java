/*
 * Supplies account rows for a dropdown. The closed view shows only the chosen account's rewards
 * balance, while each open-list row shows the account nickname and balance. The selection marker
 * comes from setSelectedPosition, which the caller must keep in step with the chosen item; the
 * default of -1 matches no row. Tablets get grey text and the marker, and phones get neither.
 */
package com.talrolio.mobile.bank.cashbackbonus.uni;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.List;

/**
 * Make the drop down for Cash Back bonus pretty
 */
public class CBBLandingAdapter extends ArrayAdapter<Account> {
	final List<Account> accounts;
	final Context context;
	private int selectedPosition = -1;

/**
 * Constructor for dropdown adapter
 */
	public CBBLandingAdapter(final Context context, final int textViewResourceId,
			final List<Account> accounts) {
		super(context, textViewResourceId, accounts);
		this.accounts = accounts;
		this.context = context;

	}

	@Override
	public View getDropDownView(final int position, final View convertView,
			final ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		// A new row is inflated on every call and convertView is ignored, so nothing from another
		// account carries over. The background is reset to white each time.
		final RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.common_dropdown_redeem_cash_layout, null);
		final Account acount = getItem(position);

		final TextView itemTitle = (TextView) v.findViewById(R.id.redeem_dropdown_item_title);
		final TextView itemEndValue = (TextView) v.findViewById(R.id.redeem_dropdown_item_end);
		final TextView itemSubtitleLabel = (TextView) v.findViewById(R.id.redeem_dropdown_item_subtitle_lable);
		final TextView itemSubtitleValue = (TextView) v.findViewById(R.id.redeem_dropdown_item_subtitle_value);
		final RelativeLayout backgroundLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout1);
		backgroundLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// The nickname is set only when the account has a number; otherwise the layout's default
		// text stays.
		if (null != acount.accountNumber) {
			itemEndValue.setText(acount.getAccountNickNameFormattedText());
		}
		if (null != acount.rewardsBalance) {
			itemSubtitleValue.setText(acount.rewardsBalance.formatted);

		} else {
			// Without a balance the subtitle value is hidden rather than left empty.
			itemSubtitleValue.setVisibility(View.GONE);
		}

		if(BankDrawerActivity.isTablet){
			itemTitle.setTextColor(Color.GRAY);
			itemEndValue.setTextColor(Color.GRAY);

			// Only the row matching the stored selection shows the marker image and gets the
			// field_copy colour on its subtitle label.
			if(position == selectedPosition){
				final View viewSelected = v.findViewById(R.id.common_dropdown_selected_item_image_view);
				viewSelected.setVisibility(View.VISIBLE);
				itemSubtitleLabel.setTextColor(context.getResources().getColor(R.color.field_copy));
			}
		}

		return v;

	}
/**
 * Returns the custom actionBar view
 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		return getCustomView(position, convertView, parent);
	}
/**
 * Sets the selected adapter position
 */
	public void setSelectedPosition(final int position){
		selectedPosition = position;
	}
/**
 * Returns custom view to display in action bar
 */
	public View getCustomView(final int position, View convertView, final ViewGroup parent) {
		// The layout is inflated only when no recycled view is given; a recycled one is refilled
		// below.
		if (convertView == null) {
			final LayoutInflater inflater = DiscoverActivityManager.getActiveActivity().getLayoutInflater();
			final int defaultLayout = R.layout.cbb_adapter_custom_view;
			convertView = inflater.inflate(defaultLayout, parent, false);
		}

		// Reads from the list given to the constructor, which is the same list handed to
		// ArrayAdapter.
		final Account acount = accounts.get(position);

		final TextView netValue = (TextView) convertView.findViewById(R.id.custom_end_value);
		// Without a rewards balance, the text is cleared so a recycled view shows no balance
		// from the account it showed before.
		if(acount.rewardsBalance != null) { 		   
			netValue.setText(acount.rewardsBalance.formatted);
		} else {
			netValue.setText("");
		}



		return convertView;
	}

}
