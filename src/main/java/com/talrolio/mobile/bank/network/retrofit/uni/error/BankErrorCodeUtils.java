package com.talrolio.mobile.bank.network.retrofit.uni.error;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps the bank server's error code strings (as the non-Retrofit error handling,
 * BankBaseErrorResponseHandler, tells them apart) to the names of BankErrorCode's constants.
 */
public final class BankErrorCodeUtils {

	private static final BankErrorCodeUtils INSTANCE = new BankErrorCodeUtils();

	private final Map<String, String> errorCodeMap;

	private BankErrorCodeUtils() {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("Auth.Login.Failed", BankErrorCode.ERROR_INVALID_LOGIN.name());
		map.put("Auth.Login.BadStatus", BankErrorCode.ERROR_FRAUD_USER.name());
		map.put("Auth.Login.Locked", BankErrorCode.ERROR_LOGIN_LOCKED.name());
		map.put("Auth.Login.PermanentlyLocked", BankErrorCode.ERROR_LOGIN_PERMANENT_LOCKED.name());
		map.put("Auth.Login.LastAttempt", BankErrorCode.ERROR_LAST_ATTEMPT_LOGIN.name());
		map.put("Auth.Login.NoAccountsFound", BankErrorCode.ERROR_NO_ACCOUNTS_FOUND.name());
		map.put("DebitCards.PinChange.Unsuccessful", BankErrorCode.ERROR_DEBIT_CARD_UNSUCCESSFUL.name());
		map.put("Auth.Passcode.Disabled.Fraud", BankErrorCode.ERROR_FRAUD_FOUND.name());
		map.put("Auth.Passcode.DNE", BankErrorCode.ERROR_DNE_FOUND.name());
		map.put("Auth.Login.Failed.Passcode", BankErrorCode.AUTH_PASSCODE_LOGINFAILED.name());
		map.put("Auth.Login.LastAttempt.Passcode", BankErrorCode.AUTH_PASSCODE_LOGIN_LASTATTEMPT.name());
		map.put("Auth.Login.Locked.Passcode.Disabled", BankErrorCode.AUTH_PASSCODE_LOCKED.name());
		map.put("Auth.Passcode.Disabled", BankErrorCode.AUTH_PASSCODE_DISABLED.name());
		map.put("Auth.SSO.InvalidPayload", BankErrorCode.ERROR_INVALID_SSO_PAYLOAD.name());
		map.put("Auth.SSO.BadStatus", BankErrorCode.ERROR_SSO_BAD_BANK_STATUS.name());
		map.put("Auth.SA.ChallengeQuestionsUnavailable", BankErrorCode.ERROR_SA_NOT_AVAILABLE.name());
		map.put("Auth.SA.NoAnalyzeRequest", BankErrorCode.ERROR_SA_SKIPPED_ERROR.name());
		map.put("Auth.SA.Failed", BankErrorCode.ERROR_INVALID_STRONG_AUTH.name());
		map.put("Auth.SA.LastAttempt", BankErrorCode.ERROR_LAST_ATTEMPT_STRONG_AUTH.name());
		map.put("Auth.SA.Locked", BankErrorCode.ERROR_LOCKED_STRONG_AUTH.name());
		map.put("Auth.OOB.ChallengeAnswer.Locked", BankErrorCode.AUTH_OOB_ANSWER_LOCKED.name());
		map.put("Maintenance.Planned", BankErrorCode.ERROR_MAINTENANCE_PLANNED.name());
		map.put("Maintenance.Unplanned", BankErrorCode.ERROR_MAINTENANCE_UNPLANNED.name());
		errorCodeMap = Collections.unmodifiableMap(map);
	}

	public static BankErrorCodeUtils getInstance() {
		return INSTANCE;
	}

	/** @return server code string to BankErrorCode constant name */
	public Map<String, String> getErrorCodeMap() {
		return errorCodeMap;
	}
}
