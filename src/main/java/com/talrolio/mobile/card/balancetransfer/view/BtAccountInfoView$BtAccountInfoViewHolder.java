package com.talrolio.mobile.card.balancetransfer.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;

/**
 * ViewHolder class that wraps view elements in the Bt account view layout
 */
public class BtAccountInfoView$BtAccountInfoViewHolder{
	/**
	 * Plain holder filled by BtAccountInfoView.bindViews; a field stays null if the layout lacks
	 * that id.
	 */
	public RelativeLayout accountInfoLayout;
	public TalkBackTextView countText, transferAmountLabel, creditorNameLabel, creditorAddressLabel, editText;
	public TalkBackTextView accountNumValue, transferAmountValue, creditorNameValue, creditorAddressValue1, creditorAddressValue2, creditorAddressValue3;
	public TextView offerTypeText;
}
