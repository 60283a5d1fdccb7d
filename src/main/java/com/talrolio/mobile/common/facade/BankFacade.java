package com.talrolio.mobile.common.facade;

import android.content.Context;

import com.talrolio.mobile.common.appmessaging.helper.AppMessage;
import com.talrolio.mobile.common.appmessaging.helper.TrackAppMessage;
import java.util.ArrayList;
import java.util.Map;
/**
 * What the common code asks of the bank app: the bank server's address, which the environment
 * screen and the URL changer set.
 */
public interface BankFacade {

	public void setBankBaseUrl(String baseUrl, String faasBaseUrl);

	public void navToCardPrivacyTerms();
	public ArrayList<String> getNonSSOBankAccounts();
	public Map<String, AppMessage> getAppMessageList();
	public void callTrackAppMessageService(Context context, TrackAppMessage trackAppMessage);
	public void updateWinkState(String title, boolean close);
	public void navigateViaDeeplink(String deeplinkURl);
	public void navigateToLevel2AppMessage(Context context, AppMessage appMessageModel);
	public String getPageTitle();
}
