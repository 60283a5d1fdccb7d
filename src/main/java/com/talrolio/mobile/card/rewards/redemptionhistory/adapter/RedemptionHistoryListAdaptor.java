package com.talrolio.mobile.card.rewards.redemptionhistory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.rewards.redemptionhistory.beans.RedemptionHistoryAllOrderData;
import com.talrolio.mobile.card.rewards.redemptionhistory.ui.RedemptionHistoryECertificateDetailFragment;
import com.talrolio.mobile.card.rewards.redemptionhistory.ui.RedemptionHistoryMasterFragment;

import java.util.ArrayList;

/**
 * The redemption history's rows: an order's date, what was redeemed for, the cashback bonus it
 * took and its status. An e-certificate's row opens its details
 * (RedemptionHistoryECertificateDetailFragment).
 */
public class RedemptionHistoryListAdaptor extends ArrayAdapter<RedemptionHistoryAllOrderData> {

	public RedemptionHistoryListAdaptor(final Context context, final ArrayList<RedemptionHistoryAllOrderData> orders) {
		super(context, R.layout.redemption_history_list_item, orders);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.redemption_history_list_item, parent, false);
		final RedemptionHistoryAllOrderData order = getItem(position);
		((TextView) view.findViewById(R.id.redem_history_item_date)).setText(order.getOrderDate());
		((TextView) view.findViewById(R.id.redem_history_item_desc)).setText(order.getItemDesc());
		((TextView) view.findViewById(R.id.redem_history_item_amount)).setText("$" + order.getRedemptionAmt());
		((TextView) view.findViewById(R.id.redem_history_item_status)).setText(order.getOrderStatus());
		if (isECertificate(order)) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					final Bundle arguments = new Bundle();
					arguments.putSerializable("RedemptionHistoryObject", order);
					final RedemptionHistoryECertificateDetailFragment detail = new RedemptionHistoryECertificateDetailFragment();
					detail.setArguments(arguments);
					((RedemptionHistoryMasterFragment) ((FragmentActivity) getContext()).getSupportFragmentManager()
							.findFragmentByTag(RedemptionHistoryMasterFragment.class.getSimpleName())).pushFragment(detail);
				}
			});
		} else {
			view.setOnClickListener(null);
			view.setClickable(false);
		}
		return view;
	}

	/** An e-certificate order: redeem option 1, in the e-certificate's media. */
	private boolean isECertificate(final RedemptionHistoryAllOrderData order) {
		return "1".equalsIgnoreCase(order.getRedeemOptionId())
				&& getContext().getString(R.string.redemption_history_txt_ect).equalsIgnoreCase(order.getMediaCode());
	}
}
