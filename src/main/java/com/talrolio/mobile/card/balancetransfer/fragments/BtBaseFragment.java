package com.talrolio.mobile.card.balancetransfer.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.card.navigation.CardDrawerActivity;

/**
 * The balance transfer screens: their host, and the keys under which they hand each other the
 * chosen offer, transfer and savings in their arguments.
 */
public abstract class BtBaseFragment extends Fragment {

	/** the key of the chosen offer (a BtOffersItem) */
	public static final String offersItemKey = "offersItemKey";

	/** the key of the chosen transfer of the history */
	public static final String historyItemSelectedKey = "historyItemSelectedKey";

	/** the key of the calculated savings */
	public static final String calculateSavingDataItemKey = "calculateSavingDataItemKey";

	public Context context;

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/** @return whether the screen shows inside the signed-in card drawer */
	public boolean usesCardDrawer() {
		return getActivity() instanceof CardDrawerActivity;
	}
}
