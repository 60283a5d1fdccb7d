/*
 * A header view for the balance transfer history list that inflates its layout in the constructor
 * and fills two text rows on demand. One row states a temporary credit line and its expiry. The
 * other picks a new-account or existing-account message using BtUtil, then passes the row to
 * CommonUtils to set up its text links.
 */
package com.talrolio.mobile.card.balancetransfer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.common.utils.Log;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * This class will provide header view for the balance transfer history screen.
 */
public class BtTransferHistoryListHeaderView extends LinearLayout {

	private static final String TAG = BtTransferHistoryListHeaderView.class.getSimpleName();
	private TextView accountStateText;
	private TextView tempCreditLineText;

	public BtTransferHistoryListHeaderView(Context context) {

		super(context);

		LayoutInflater.from(context).inflate(R.layout.bt_trasfer_history_list_header, this, true);
		
		accountStateText = (TextView) findViewById(R.id.bt_transfer_list_accountStateTv);
		tempCreditLineText = (TextView) findViewById(R.id.bt_transfer_tempCreditLineTv);
		
	}

	/**
	 * Makes the credit-line row visible and formats the amount through BtHelper; expDate is
	 * inserted exactly as given.
	 */
	public void setCreditLine(String creditLine, String expDate){
		Log.d(TAG, "Credit Line: " + creditLine);
		tempCreditLineText.setVisibility(View.VISIBLE);

		tempCreditLineText.setText(
				"You currently have a temporary line amount of " + BtHelper.formatCurrency(creditLine)
				+ " which expires on "+ expDate);
	}

	/**
	 * For a new account the name is appended after a space and followed by " .", so name "Gold"
	 * yields the new-account text then " Gold ."; otherwise the fixed existing-account string is
	 * used. Link setup runs afterwards, on the final text, in both cases.
	 */
	public void setNewAccountOrNot(String accountName){
		if(BtUtil.isNewAccount(getContext()) ){
			accountStateText.setText(getContext().getResources()
					.getString(R.string.bt_transfer_new_account)+" "+ accountName +" .");
		}else{
			accountStateText.setText(
					getContext().getResources().getString(R.string.bt_transfer_not_new_account));
		}

		final boolean showRewardsTermsAndCondition = false;

		CommonUtils.setupTextLinks(getContext(), accountStateText,
				showRewardsTermsAndCondition);
	}
}
