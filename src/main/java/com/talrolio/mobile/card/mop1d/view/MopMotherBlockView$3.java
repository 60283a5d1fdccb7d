/*
 * Click handler that requests details for the OffersExtraItem stored as the clicked view's tag,
 * choosing the request by the owning view's context.
 */
package com.talrolio.mobile.card.mop1d.view;

import android.view.View;

import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.services.ExtraDetailRequest;
import com.talrolio.mobile.card.mop1d.utils.MopHelper;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

import org.json.JSONException;

	class MopMotherBlockView$3 implements View.OnClickListener {
		MopMotherBlockView view;

		@Override
		public void onClick(final View v) {
			// In CardDrawerActivity, requestOfferDetails runs with a null key. Any other context
			// is cast to DiscoverBaseActivity, and requestExtraDetail runs with
			// MopHelper.getEncAcctKey2's key.
			if(view.context instanceof CardDrawerActivity ){
				try {
					new ExtraDetailRequest((CardDrawerActivity)view.context, null,view.context).requestOfferDetails((OffersExtraItem) v.getTag());
				} catch (final JSONException e) {
				    e.printStackTrace();
				}
			}else{
				try {
					
					new ExtraDetailRequest((DiscoverBaseActivity) view.context,MopHelper.getEncAcctKey2(view.context),view.context).requestExtraDetail((OffersExtraItem) v.getTag());
				} catch (final JSONException e) {
				    e.printStackTrace();
				}
			}
		}
	}
