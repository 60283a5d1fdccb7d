package com.talrolio.mobile.card.balancetransfer.adapter;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;

import java.util.ArrayList;

/**
 * Captures the row position and the entered-account list at bind time.
 */
class BtEnteredAccountListAdapter$EditAccountClick implements View.OnClickListener {
    int position;
    ArrayList<BtEnteredAccountBean> accounts;
    final BtEnteredAccountListAdapter adapter;

    /**
     * The list arrives raw and is stored as typed, so its elements are not checked.
     */
    public BtEnteredAccountListAdapter$EditAccountClick(final BtEnteredAccountListAdapter adapter, final int position, ArrayList list) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.accounts = list;
    }

    @Override
    public void onClick(View v) {
        final Bundle args = new Bundle();
        args.putInt("position", position);
        // putSerializable accepts an ArrayList because it is Serializable, and its beans must be
        // Serializable too when the bundle is written.
        args.putSerializable("enteredaccountlist", accounts);
    }

}
