package com.talrolio.mobile.common.facade;

import android.content.Context;

import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

/**
 * The card app's services that the onboarding wizard uses: the passcode's set-up, the quick view's
 * binding and the push alerts.
 */
public interface CardOnBoardFacade {

	void getCreatePasscodeService(Context context, String token, String passcode, NetworkRequestListener listener);

	void getResetPasscodeService(Context context, String token, String passcode, NetworkRequestListener listener);

	void getMatchPasscodeService(Context context, String passcode, NetworkRequestListener listener);

	void getPasscodeStatusService(Context context, String password, NetworkRequestListener listener);

	void getValidatePasscodeSyntax(Context context, String passcode, NetworkRequestListener listener);

	void getQuickViewBindStatus(Context context, String deviceId, NetworkRequestListener listener);

	void getQuickViewUpdateService(Context context, boolean enable, NetworkRequestListener listener);

	void enablePasscodeState(Context context);

	void launchPushAlerts(Context context);
}
