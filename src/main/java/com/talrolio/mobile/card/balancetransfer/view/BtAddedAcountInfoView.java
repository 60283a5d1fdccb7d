package com.talrolio.mobile.card.balancetransfer.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtAddedAccountBean;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;

/**
 * One account added on the offer list: its number in the list, the amount to transfer, the other
 * account's APR and its account number, with a remove icon that the list's adapter listens to.
 * The bean holds the amount in accountName, the APR in bankName and the number in maskedNumber,
 * as the offer list fills them and the savings request reads them.
 */
public class BtAddedAcountInfoView extends RelativeLayout {

	private final TextView titleView;

	private final TextView amountView;

	private final TextView aprView;

	private final TextView numberView;

	private final TextView removeIconView;

	public BtAddedAcountInfoView(final Context context) {
		super(context);
		inflate(context, R.layout.bt_added_account_info, this);
		titleView = (TextView) findViewById(R.id.bt_added_account_title);
		amountView = (TextView) findViewById(R.id.bt_added_account_amount);
		aprView = (TextView) findViewById(R.id.bt_added_account_apr);
		numberView = (TextView) findViewById(R.id.bt_added_account_number);
		removeIconView = (TextView) findViewById(R.id.bt_added_account_remove);
	}

	public void setAccount(final BtAddedAccountBean account, final int position) {
		titleView.setText(getContext().getString(R.string.bt_added_account_title, position + 1));
		amountView.setText(BtHelper.formatCurrency(account.getAccountName()));
		aprView.setText(account.getBankName() + "%");
		numberView.setText(account.getMaskedNumber());
	}

	public TextView getRemoveAccountIconView() {
		return removeIconView;
	}
}
