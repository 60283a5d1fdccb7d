/*
 * Shows one entered balance transfer account as a card. Each constructor inflates a layout into
 * this relative layout and collects its children into a holder; setAccountInfo then fills them
 * from a BtEnteredAccountBean. The bean's flags pick one of three looks: a primary account appears
 * as a checking deposit with its plain account number, a deletable one as a creditor payoff with a
 * masked number and address lines, and any other account hides the card. Callers reach the edit
 * label through either getter to attach their own handling.
 */
package com.talrolio.mobile.card.balancetransfer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;

public class BtAccountInfoView extends RelativeLayout {

	/**
	 * Kept for the string resource lookups in setAccountInfo.
	 */
	private Context context;
	/**
	 * Filled once by bindViews during construction; every public method reads views through it.
	 */
	private BtAccountInfoViewHolder viewHolder;

	public BtAccountInfoView(Context context,AttributeSet atrr) {
		super(context, atrr);
		this.context = context;
		initLayout();
	}

	public BtAccountInfoView(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}

	public BtAccountInfoView(Context context, AttributeSet atrr, int defStyle) {
		super(context, atrr, defStyle);
		this.context = context;
		initLayout();
	}

	/**
	 * Inflates the account info layout, requests views
	 */
	private void initLayout(){
		// Must run before bindViews, because findViewById only finds the children once the layout
		// is attached to this view.
		inflate(context, R.layout.bt_account_info, this);
		bindViews();
	}

	/**
	 * Binds various view components with the view holder
	 */
	private void bindViews() {
		viewHolder = new BtAccountInfoViewHolder();
		viewHolder.accountInfoLayout = (RelativeLayout) findViewById(R.id.account_info_layout);
		viewHolder.countText = (TalkBackTextView) findViewById(R.id.bt_account_num_count_id);	
		viewHolder.editText = (TalkBackTextView) findViewById(R.id.bt_account_info_edit_id);
		viewHolder.accountNumValue = (TalkBackTextView) findViewById(R.id.bt_account_num_val_id);
		viewHolder.transferAmountValue = (TalkBackTextView) findViewById(R.id.bt_account_info_transfer_amount_val_id);
		viewHolder.creditorNameValue = (TalkBackTextView) findViewById(R.id.bt_account_info_creditor_name_val_id);
		viewHolder.creditorAddressValue1 = (TalkBackTextView) findViewById(R.id.bt_account_info_creditor_address_val_id_1);
		viewHolder.creditorAddressValue2 = (TalkBackTextView) findViewById(R.id.bt_account_info_creditor_address_val_id_2);
		viewHolder.creditorAddressValue3 = (TalkBackTextView) findViewById(R.id.bt_account_info_creditor_address_val_id_3);
		viewHolder.offerTypeText = (TextView) findViewById(R.id.offer_type_account_info);
		viewHolder.creditorNameLabel = (TalkBackTextView) findViewById(R.id.bt_account_info_creditor_name_label_id);
		viewHolder.transferAmountLabel = (TalkBackTextView) findViewById(R.id.bt_account_info_transfer_amount_label_id);
		viewHolder.creditorAddressLabel = (TalkBackTextView) findViewById(R.id.bt_account_info_creditor_address_label_id);
	}

	/**
	 * Returns the TalkBackTextView associated with the edit label
	 * @return edit label view
	 */
	public TalkBackTextView getEditAccountInfoView(){
		return viewHolder.editText;
	}

	/**
	 * Populates the account info view with entered account value
	 * @param enteredAccountBean entered account to display
	 * @param accountCount number shown after the account label
	 */
	public void setAccountInfo(BtEnteredAccountBean enteredAccountBean, int accountCount) {
		if(enteredAccountBean != null){
			// The count label is set for every non-null bean, including one whose card is then
			// hidden. For example, accountCount 2 shows "Account 2".
			viewHolder.countText.setText("Account "+accountCount);
			// The primary check comes first, so a bean that is both primary and deletable is shown
			// as a deposit.
			if(enteredAccountBean.isPrimaryAccount()){
				viewHolder.accountInfoLayout.setVisibility(View.VISIBLE);
				viewHolder.offerTypeText.setText("Deposit into Checking");
				viewHolder.creditorNameLabel.setText(context.getResources().getString(R.string.bt_account_financial_institution));
				viewHolder.transferAmountLabel.setText(context.getResources().getString(R.string.bt_account_deposit_amount));

				// The amount string is prefixed as is, with no formatting: "1500" shows "$1500".
				viewHolder.transferAmountValue.setText("$"+enteredAccountBean.getTransferAmount()); 
				// Unlike the deletable branch, the primary branch shows the account number
				// unmasked, and it leaves the address views as they currently are.
				viewHolder.accountNumValue.setText(enteredAccountBean.getAccountNumber());
				viewHolder.creditorNameValue.setText(enteredAccountBean.getCreditorName1());
			}else if(enteredAccountBean.isDeletable()){	
				viewHolder.accountInfoLayout.setVisibility(View.VISIBLE);
				viewHolder.offerTypeText.setText("Pay off Creditors");
				viewHolder.transferAmountLabel.setText(context.getResources().getString(R.string.bt_account_info_transfer_amount_label_text));
				viewHolder.creditorNameLabel.setText(context.getResources().getString(R.string.bt_account_info_creditor_name_label_text));

				viewHolder.accountNumValue.setText(BtUtil.maskAccountNumber(enteredAccountBean.getAccountNumber()));
				viewHolder.transferAmountValue.setText("$"+enteredAccountBean.getTransferAmount()); 
				viewHolder.creditorNameValue.setText(enteredAccountBean.getCreditorName1());
				// All three address lines and their label are made visible here, because an
				// earlier call may have hidden the second line.
				viewHolder.creditorAddressValue1.setVisibility(VISIBLE);
				viewHolder.creditorAddressValue2.setVisibility(VISIBLE);
				viewHolder.creditorAddressValue3.setVisibility(VISIBLE);
				viewHolder.creditorAddressLabel.setVisibility(VISIBLE);
				viewHolder.creditorAddressValue1.setText(enteredAccountBean.getCreditorName2());

				// An empty nickname hides the second address line instead of leaving a blank row.
				if(enteredAccountBean.getNickname().toString().length()>0){
					viewHolder.creditorAddressValue2.setText(enteredAccountBean.getNickname());
				}else{
					viewHolder.creditorAddressValue2.setVisibility(View.GONE);
				}
				// Joins city, state and zip, e.g. "Springfield", "IL" and "62701" give
				// "Springfield, IL 62701".
				viewHolder.creditorAddressValue3.setText(enteredAccountBean.getCity()+", "+enteredAccountBean.getState()+" "+enteredAccountBean.getZip());

			}else{
				// For an account that is neither primary nor deletable, both the offer text and
				// the card are hidden.
				viewHolder.offerTypeText.setVisibility(View.GONE);
				viewHolder.accountInfoLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns text view that has the value edit
	 * @return textview
	 */
	public TalkBackTextView getEditAccountTextView(){
		// Returns the same view as getEditAccountInfoView.
		return viewHolder.editText;
	}

	/**
	 * ViewHolder class that wraps view elements in the Bt account view layout
	 */
	public static class BtAccountInfoViewHolder{
		public RelativeLayout accountInfoLayout;
		/**
		 * editText is the view that both public getters hand out.
		 */
		public TalkBackTextView countText, transferAmountLabel, creditorNameLabel, creditorAddressLabel, editText;
		public TalkBackTextView accountNumValue, transferAmountValue, creditorNameValue, creditorAddressValue1, creditorAddressValue2, creditorAddressValue3;
		public TextView offerTypeText;
	}
}
