package com.talrolio.mobile.card.facade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.facade.CardFacade;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * The card app's side of the common facade: the card server's address, kept by CardUrlManager, and
 * its privacy and feedback pages.
 */
public class CardFacadeImpl implements CardFacade {

	@Override
	public String getCardBaseUrl() {
		return CardUrlManager.getCurrentUrl();
	}

	@Override
	public String getCardProdUrl() {
		return CardUrlManager.getProdUrl();
	}

	@Override
	public void setCardBaseUrl(final String baseUrl, final String environment) {
		CardUrlManager.setUrl(baseUrl, null);
		CommonUtils.environmentName = environment;
	}

	@Override
	public void navToPrivacyTerms(final Activity activity) {
		// By name, as FacadeFactory finds the facades: the page is the card app's own screen.
		activity.startActivity(new Intent().setClassName(activity,
				"com.talrolio.mobile.card.privacyterms.PrivacyTermsLanding"));
	}

	@Override
	public void navToProvideFeedback(final Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.feedback_url))
				.buildUpon().appendQueryParameter("page", activity.getClass().getSimpleName()).build()));
	}
}
