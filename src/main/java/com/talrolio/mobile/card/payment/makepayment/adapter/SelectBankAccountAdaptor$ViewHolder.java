package com.talrolio.mobile.card.payment.makepayment.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Child views of one select-account row, kept as that row's tag.
 */
class SelectBankAccountAdaptor$ViewHolder {

    protected TextView accountInfo;
    protected TextView accountName;
    protected TextView editLabel;
    protected RelativeLayout innerLayout;

}
