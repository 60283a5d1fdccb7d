package com.talrolio.mobile.card.mop1d.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.beans.ExtraDetailVO;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.fragments.MopDetailFragment;
import com.talrolio.mobile.card.mop1d.fragments.MopMasterFragment;
import com.talrolio.mobile.card.navigation.MopDetailActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import org.json.JSONException;

/**
 * Fetches an offer's details and opens its detail page: inside the signed-in drawer's deals, or (before
 * sign-in, for the account key given) as a screen of its own.
 */
public class ExtraDetailRequest {

	private final DiscoverBaseActivity activity;

	private final String encAcctKey;

	private final Context context;

	/**
	 * @param encAcctKey the account's key before sign-in, or null when signed in
	 */
	public ExtraDetailRequest(final DiscoverBaseActivity activity, final String encAcctKey, final Context context) {
		this.activity = activity;
		this.encAcctKey = encAcctKey;
		this.context = context;
	}

	/** Signed in: fetches the offer's details and shows them in the drawer. */
	public void requestOfferDetails(final OffersExtraItem offer) throws JSONException {
		Utils.showSpinner(context);
		new MopOffersServiceClass(context, activity).loadOfferDetails(offer, listener(offer, false));
	}

	/** Before sign-in: fetches the offer's details for the account key and opens their screen. */
	public void requestExtraDetail(final OffersExtraItem offer) throws JSONException {
		Utils.showSpinner(context);
		try {
			new MopOffersServiceClass(context, activity).loadOfferDetailsPreLogin(offer, encAcctKey, listener(offer, true));
		} catch (final JSONException e) {
			Utils.hideSpinner();
			throw e;
		}
	}

	private CardEventListener listener(final OffersExtraItem offer, final boolean preLogin) {
		return new CardEventListener() {

			@Override
			public void onSuccess(final Object data) {
				Utils.hideSpinner();
				final Bundle args = new Bundle();
				args.putSerializable("extraDetailVO", (ExtraDetailVO) data);
				args.putBoolean("featureIndicator", offer.isFeatureIndicator());
				args.putString("marchantName", offer.getMerchantName());
				args.putString("preloginKey", encAcctKey);
				if (preLogin) {
					activity.startActivity(new Intent(activity, MopDetailActivity.class).putExtras(args));
				} else {
					final MopDetailFragment detail = new MopDetailFragment();
					detail.setArguments(args);
					// in the deals' master, whose screens the detail's actions (save to photos, map) open
					((MopMasterFragment) activity.getSupportFragmentManager().findFragmentByTag("MopMasterFragment"))
							.showFragment(detail);
				}
			}

			@Override
			public void OnError(final Object error) {
				Utils.hideSpinner();
				if (error instanceof ErrorBean) {
					new CardErrorHandlerImpl(null).handleError(activity, (ErrorBean) error);
				}
			}
		};
	}
}
