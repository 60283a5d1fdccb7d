/*
 * Starts a detail request for the offer stored in the clicked view's tag, choosing the request by
 * the type of the adaptor's context.
 */
package com.talrolio.mobile.card.mop1d.adaptor;

import android.view.View;

import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.services.ExtraDetailRequest;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

import org.json.JSONException;

class ExtraDetailClickListener implements View.OnClickListener {

	/**
	 * Must be set before any click; onClick reads its context without a null check.
	 */
	MopMultipleBlocksAdaptor adaptor;

	@Override
	public void onClick(View view) {

		// A CardDrawerActivity context calls requestOfferDetails with a null key. Any other
		// context is cast to DiscoverBaseActivity and calls requestExtraDetail with
		// MopHelper.getEncAcctKey2. The tag must be an OffersExtraItem, and a JSONException is
		// only printed.
		if (adaptor.context instanceof CardDrawerActivity) {
			try {
				new ExtraDetailRequest((CardDrawerActivity) adaptor.context, null, adaptor.context).requestOfferDetails((OffersExtraItem) view.getTag());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				new ExtraDetailRequest((DiscoverBaseActivity) adaptor.context, MopHelper.getEncAcctKey2(adaptor.context), adaptor.context).requestExtraDetail((OffersExtraItem) view.getTag());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
