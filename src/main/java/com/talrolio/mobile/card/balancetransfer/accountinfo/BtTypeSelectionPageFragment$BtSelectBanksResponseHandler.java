package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.os.Bundle;

import com.talrolio.mobile.card.balancetransfer.beans.BtSelectBankAccountBean;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Caches the returned banks and opens the account entry step for a deposit
 * into checking.
 */
public class BtTypeSelectionPageFragment$BtSelectBanksResponseHandler implements CardEventListener {
	@Override
	public void OnError(final Object errorCode) {
		// On error only the spinner is dismissed; the user stays on this page.
		Utils.hideSpinner();
	}

	@Override
	public void onSuccess(final Object data) {
		final BtSelectBankAccountBean response = (BtSelectBankAccountBean) data;
		// A null response skips caching but still opens account entry.
		if (response != null) {
			BtUtil.cacheBanks(typeSelectionFragment.context, response.getBanks());
		}
		final BtEnterAccountInfoStep1Fragment enterAccountInfoStep1Fragment = new BtEnterAccountInfoStep1Fragment();
		// Reuses this page's own arguments, so the type and flag written here stay in that bundle
		// if the user later picks the other type.
		if (typeSelectionFragment.arguments == null) {
			typeSelectionFragment.arguments = new Bundle();
		}
		typeSelectionFragment.arguments.putString(BtUtil.offerTypeKey,
				BtUtil.depositIntoCheckingValue);
		typeSelectionFragment.arguments.putBoolean(BtUtil.fromTypePageKey, Boolean.TRUE);
		enterAccountInfoStep1Fragment.setArguments(typeSelectionFragment.arguments);
		typeSelectionFragment.masterFragment.addFragment(enterAccountInfoStep1Fragment);
		final CardShareDataStore btShareDataStore = CardShareDataStore
				.getInstance(typeSelectionFragment.getActivity());
		// Clears the shared position and bankChanged values before the entry step runs.
		btShareDataStore.putValue("position", null);
		btShareDataStore.putValue("bankChanged",
				false);
	}

	public BtTypeSelectionPageFragment$BtSelectBanksResponseHandler(final BtTypeSelectionPageFragment typeSelectionFragment) {
		this.typeSelectionFragment = typeSelectionFragment;
	}

	final BtTypeSelectionPageFragment typeSelectionFragment;
}
