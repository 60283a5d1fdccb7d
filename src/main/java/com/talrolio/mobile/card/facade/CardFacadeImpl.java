package com.talrolio.mobile.card.facade;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.facade.CardFacade;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * The card app's side of the common facade: the card server's address, kept by CardUrlManager,
 * and the card's passcode store.
 */
public class CardFacadeImpl implements CardFacade {

	@Override
	public String getPreAuthBaseUrl() {
		return CardUrlManager.getCurrentUrl();
	}

	@Override
	public String getPreAuthUrl() {
		return CardUrlManager.getPreAuthCheckPath();
	}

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
	public void updatePasscodeSettings(final Context context, final boolean enabled) {
		new PasscodeUtils(context, true).setPasscodeEnabled(enabled);
	}

	@Override
	public void updateProfileSettingFingerPrintStatus(final boolean fingerprintStatus, final String responseStatus,
			final android.content.Context context) {
		com.talrolio.mobile.card.navigation.CardDrawerHelper.getInstance(context)
				.setSetting(com.talrolio.mobile.card.Constants.PROFILE_SETTINGS_KEY.FINGER_PRINT, fingerprintStatus);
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
