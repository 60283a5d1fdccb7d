package com.talrolio.mobile.card.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.facade.CardFacade;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.facade.HighlightedFeatureDeeplinkCardFacade;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.ui.CardInfoForToggle;

/**
 * The card app's side of the common facade: the card server's address, kept by CardUrlManager,
 * the card's passcode store, the signed-in card's toggle info and the card screens the common code opens. Those screens are
 * named as the manifest names them.
 */
public class CardFacadeImpl implements CardFacade {

	/** The redirect links that the redirect page (BBRedirectFrame) knows. */
	private static final String[] RD_LINKS = { "linktoautopay", "linktoredeemmiles", "linktochangeduedate",
			"linktoclamerge" };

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

	@Override
	public CardInfoForToggle getCardInfoForToggle(final Context context) {
		final Object details = CardShareDataStore.getInstance(context)
				.getValue(context.getString(R.string.account_details));
		if (!(details instanceof AccountDetails)) {
			return null;
		}
		final AccountDetails account = (AccountDetails) details;
		return new CardInfoForToggle(account.cardTypeName, account.lastFourAcctNbr);
	}

	@Override
	public String isSupportedRdLink(final String rdLinkId) {
		for (final String link : RD_LINKS) {
			if (link.equalsIgnoreCase(rdLinkId)) {
				return link;
			}
		}
		return null;
	}

	@Override
	public void setRdDeeplink(final String rdLink, final Activity activity) {
		final Intent intent = new Intent().setClassName(activity, "com.talrolio.mobile.card.bbredirect.BBRedirectFrame");
		intent.putExtra(activity.getString(R.string.bb_redirect_deeplink), rdLink);
		activity.startActivity(intent);
	}

	@Override
	public void navToCreateUserID(final Context context) {
		startAlternateLogin(context, "is16DigitLogin");
	}

	@Override
	public void navToRegister(final Context context) {
		startAlternateLogin(context, "register");
	}

	@Override
	public void navToPasscode(final Context context) {
		((DiscoverBaseActivity) context).makeFragmentVisible(
				Fragment.instantiate(context, "com.talrolio.mobile.card.passcode.PasscodeMasterFrag"), true, false);
	}

	private static void startAlternateLogin(final Context context, final String loginMode) {
		final Intent intent = new Intent().setClassName(context,
				"com.talrolio.mobile.card.forgot.activity.AlternateLoginActivity");
		intent.putExtra("loginMode", loginMode);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** The card's kill switches come with its sign-in (the highlighted features' facade); none known, none is off. */
	@Override
	public boolean isKillSwitchDisabled(final String killSwitch) {
		final HighlightedFeatureDeeplinkCardFacade features = FacadeFactory.getHighlightedFeatureDeeplinkCardFacade();
		return features == null || features.isKillSwitchDisabled(killSwitch);
	}
}
