/*
 * Fetches feature data fresh from the server and filters it to the card product group and the
 * running app version. The result is shown as a postlogin HighlightedFeatureMainFragment in the
 * host NavigationRootActivity. When the caller passes null, the product group is taken from the
 * shared account details. Both listener branches hide the loading spinner.
 */
package com.talrolio.mobile.card.highlightedfeatures.ui;

import android.app.Activity;
import android.os.Bundle;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.highlightedfeatures.json.HighlightedFeaturesJson;
import com.talrolio.mobile.card.highlightedfeatures.json.WhatsNewJson;
import com.talrolio.mobile.card.highlightedfeatures.network.HighlightedFeaturesRestClient;
import com.talrolio.mobile.card.highlightedfeatures.util.HighlightedFeaturesUtil;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.nav.NavigationRootActivity;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.List;

public class HighlightedFeatureRouter {

	private static String TAG = "HighlightedFeatureRouter";
	private Activity activity;
	
	public HighlightedFeatureRouter(Activity activity) {
		this.activity = activity;
	}
	
	public void getDataAndRoute(String cardProductGroupCode) {

		final HighlightedFeaturesRestClient client = new HighlightedFeaturesRestClient();
		
		// With no account details stored, cpg stays null and is passed to the filter as null.
		if(cardProductGroupCode == null) {
			CardShareDataStore cardShareDataStoreObj = CardShareDataStore.getInstance(activity);
			AccountDetails accountDetails = (AccountDetails) cardShareDataStoreObj
					.getValue(activity.getString(R.string.account_details));

			if (accountDetails != null) {
				cardProductGroupCode = accountDetails.cardProductGroupCode;
			}
		}
		// Final copy so the anonymous listener can capture the resolved value.
		final String cpg = cardProductGroupCode;
		CardEventListener featuresListener = new CardEventListener() {
			@Override
			public void OnError(Object data) {
				Utils.log(TAG,"ERROR fetching Highlighted Feature Data");
				Utils.hideSpinner();
			}

			@Override
			public void onSuccess(Object data) {
				HighlightedFeaturesJson json = (HighlightedFeaturesJson) data;
				HighlightedFeaturesUtil util = new HighlightedFeaturesUtil(json);
				String version = CommonUtils.getApplicationVersion();
				List<WhatsNewJson> whatsNewList = util.getPostLoginHighlightedFeatures(cpg, version);
				HighlightedFeatureMainFragment featuresFragment = new HighlightedFeatureMainFragment();
				Bundle arguments = HighlightedFeaturesUtil.bundleFromList(whatsNewList);
				// A null bundle from the list stops routing, with only the spinner hidden.
				if (arguments == null) {
					Utils.hideSpinner();
					return;
				}
				arguments.putBoolean(HighlightedFeatureMainFragment.MODE_KEY, HighlightedFeatureMainFragment.MODE_POSTLOGIN);
				featuresFragment.setArguments(arguments);
				// The activity given to the constructor must be a NavigationRootActivity for this
				// cast to succeed.
				NavigationRootActivity act = (NavigationRootActivity) activity;
				act.makeFragmentVisible(featuresFragment);
				Utils.hideSpinner();
			}
		};
		// Passing false skips the cache, so every call goes to the server; the client shows the
		// spinner that both listener branches hide.
		client.getHighlightedFeatures(activity, featuresListener, false);
	}
}
