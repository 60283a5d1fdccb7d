package com.talrolio.mobile.common.facade;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import java.util.List;
import java.util.Map;
import com.talrolio.mobile.common.error.ErrorHandlerUi;

/**
 * What the common sign-in asks of the bank app's sign-in.
 */
public interface BankLoginFacade {

	/** Shows the server's message that this version must be updated before signing in. */
	public void showForcedUpgradeAlertDialog(ErrorHandlerUi errorHandlerUi, String message);

	public void authorizeWithBankPayload(String bankIdpPayLoad);
	public void authDueToALUStatus();
	public void authDueToALUStatus(String username, String password);
	public void handleBadCard();
	public void showOptionalUpgradeAlertDialog(ErrorHandlerUi errHandler, String msg);
	public void clearPaperlessStatements();
	public void setDeepLinkDetails(Bundle bundle, TextView deepLinkTextView, RelativeLayout relDeeplink);
	public void resetDeepLinkValues();
	public void setDeeplinkValue(String deepLinkValue);
	public void initializeBankLoginDetails(String username, String password);
	public void showALUStatusModal(String username, String password);
	public String getBankLoginString();
	/** @return the bank page that a deep link asked for, or "" for none */
	public String getDeepLinkValue();
	public double getMaxIdleTime();
	public void seturlLinksBankURLManager();
	public void startBankApiServiceCall();
	public void navigateToCustomerServiceMenu(boolean addToBackStack);
	public void navigateToContactUs(boolean addToBackStack);
	public void navigateToFeedback();
	public void navigateToForgotPassword();
	public void bankLogin(String userName, String password, boolean isPasscodeLogin);
	public void resetErrorHandler();
	public void navigateToNativeATM();
	public void navigateToHybridATM();
	public void openPrivacyAndTerms();
	public void openPrivacyAndTermsPortalPage();
	public ErrorHandler getBankErrorHandler();
	public void createPasscodeLogin(String deviceId,String passcode);
	public void forceTrackPage(int resourceId);
	public void forceTrackPage(String linkName);
	public void trackPage(String linkName);
	public GenericCallbackListener.ExceptionFailureHandler returnBankExceptionHandler();
	public String getEnhancedAccountSecurityActivity();
	public void sendKeyEvent();
	public boolean isThreatMetrixKillSwitchDisabled();
	public boolean isOOBServiceCalled(String oobType);
	public String getTMXSessionId();
	public void setTMXSessionId(String sessId);
	public void setDeepLinkToast(Bundle bundle, Activity activity);
	public void hideQuickView(Activity activity);
	public void initialLoginTime();
	public void navigateToBankHomePage();
	public void putCookiesList(Map<String, List<String>> headerFields);
	public String getBankDeeplink();
	public String getBankBaseURL();
	public String getTokenfromBank();
	public void initiateBankflow();
	public String getFirstName();
}
