package com.talrolio.mobile.common.facade;

import android.content.Context;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
/**
 * How the common layer reaches the bank app's passcode, quick view and paperless calls from the onboarding wizard.
 */
public interface BankOnBoardActivityFacade {

	public void callGetPasscodeStatusServiceCallRetro(Context context, String deviceId, BankOnBoardingCallBack callBack, NetworkRequestListener nrcb);
	public void callBindDeviceServicecallRetro(Context context, String otpCode, boolean unbind, BankOnBoardingCallBack callBack);
	public void callChangePasscodeServicecallRetro(Context context, String oldPasscode, String newPasscode, String deviceId, BankOnBoardingCallBack callBack);
	public void callCreatePasscodeServiceCallRetro(Context context, String passcode, String deviceId, BankOnBoardingCallBack callBack);
	public void callResetPasscodeServicecallRetro(Context context, String passcode, String deviceId, BankOnBoardingCallBack callBack);
	public void callValidateCandidatePasscodeServicecallRetro(Context context, String passcode, String deviceId, BankOnBoardingCallBack callBack);
	public void callVerifyCurrentPasscodeServiceCallRetro(Context context, String currentPasscode, BankOnBoardingCallBack callBack, NetworkRequestListener nrcb);
	public void callQuickViewBindServiceCallRetro(Context context, String deviceId, BankOnBoardingCallBack callBack);
	public void callQuickViewUnbindServiceCallRetro(Context context, String deviceId, BankOnBoardingCallBack callBack);
	public void callGetQuickViewStatusServiceCallRetro(Context context, String deviceId, BankOnBoardingCallBack callBack);
	public void callGetPaperlessServiceCallRetro(Context context, String accountId, boolean requestOrCancel, BankOnBoardingCallBack callBack);
}
