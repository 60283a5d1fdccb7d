package com.talrolio.mobile.card.facade;

import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.facade.CardFacade;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * The card app's side of the common facade: the card server's address, kept by CardUrlManager.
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
	public void updateProfileSettingFingerPrintStatus(final boolean fingerprintStatus, final String responseStatus,
			final android.content.Context context) {
		com.talrolio.mobile.card.navigation.CardDrawerHelper.getInstance(context)
				.setSetting(com.talrolio.mobile.card.Constants.PROFILE_SETTINGS_KEY.FINGER_PRINT, fingerprintStatus);
	}
}
