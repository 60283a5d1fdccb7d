package com.talrolio.mobile.card.balancetransfer.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Child views of one bank row, found once and kept in the row's tag.
 */
class BtSelectBankListAdapter$ViewHolder {

    TextView     accountName;
    TextView     accountNumber;
    LinearLayout rootLayout;
    View         separator;
}
