package com.talrolio.mobile.card.balancetransfer.accountinfo;

import com.talrolio.mobile.card.balancetransfer.fragments.BtBaseFragment;

/**
 * The balance transfer's account steps: the transfer's type, the account, the terms and the
 * review, shown one after the other inside the balance transfer screen.
 */
public abstract class BtAccountBaseFragment extends BtBaseFragment {
}
