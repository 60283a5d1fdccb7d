package com.talrolio.mobile.card.facade;

import android.content.Context;

import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.facade.CardFacade;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.facade.HighlightedFeatureDeeplinkCardFacade;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * The card app's side of the common facade: the card server's address, kept by CardUrlManager,
 * and the card's passcode store.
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
	public void updatePasscodeSettings(final Context context, final boolean enabled) {
		new PasscodeUtils(context, true).setPasscodeEnabled(enabled);
	}

	/** The card's kill switches come with its sign-in (the highlighted features' facade); none known, none is off. */
	@Override
	public boolean isKillSwitchDisabled(final String killSwitch) {
		final HighlightedFeatureDeeplinkCardFacade features = FacadeFactory.getHighlightedFeatureDeeplinkCardFacade();
		return features == null || features.isKillSwitchDisabled(killSwitch);
	}
}
