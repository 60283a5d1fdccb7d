/*
 * Maps login error status codes to UI responses. Code 1103 shows an inline warning, and the other
 * listed codes show a full error screen, some with a title. Code 1402 also records a
 * "logInAccLocked-pg" page view. The method returns true when the code is one of those listed and
 * false for any other code.
 */
package com.talrolio.mobile.common.login;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.net.json.JsonMessageErrorResponse;

/**
 * <code>LoginErrorResponseHandler</code> will be invoked in case of errors 
 * returned during LoginRequest. 
 * 
 */

public class LoginErrorResponseHandler extends CardBaseErrorResponseHandler {
	
	/**
	 * Protected, so only subclasses and classes in this package can create it.
	 */
	protected LoginErrorResponseHandler() {
	}

	@Override
	protected boolean handleErrorResponse(JsonMessageErrorResponse jsonErrorResponse) {
		
		boolean isSpecificErrorHandlingNeeded = true;
		prepareErrorHandling();
		int errorCode = jsonErrorResponse.getMessageStatusCode();
		// The code is stored before the switch, so it is recorded even when the default branch
		// reports it as unhandled.
		setErrorCode(errorCode);
		
		switch (errorCode) {
		// The one case that uses an inline message instead of an error screen, so the user stays
		// on the login form.
		case 1103: // ERROR_CODE_LOGIN_FAILED_WARNING_ONE_MORE_ATTEMPT:
			showInlineError(R.string.login_attempt_warning);
			break;
		case 1101: // ERROR_CODE_MAX_LOGIN_ATTEMPT_REACHED:
			showErrorScreenWithTitle(R.string.secure_login, R.string.max_attempts_exceeded_text);
			break;
		case 1102: // ERROR_CODE_ZLUBA_SERVICE_NAME:
			showErrorScreen(R.string.zluba_error);
			break;
		case 1106: // ERROR_CODE_ZLUBA_RETIRED_ACCOUNT:
			showErrorScreen(R.string.account_number_changed);
			break;
		case 1105: // ERROR_CODE_ZLUBA_RE_REGISTERED_ACCOUNT:
			showErrorScreen(R.string.account_number_reregistered);
			break;
		case 1104: // ERROR_CODE_ZLUBA_QUALIFIED_ACCOUNT:
			showErrorScreenWithTitle(R.string.secure_login, R.string.account_setup_pending);
			break;
		case 1402: // ERROR_CODE_LOGIN_FAILED_WARNING_ACCOUNT_LOCKED:
			TrackingHelper.trackPageView("logInAccLocked-pg");
			showErrorScreen(R.string.locked_account);
			break;
		case 1401: // ERROR_CODE_LOGIN_NOT_ENROLLED_SAFE_WORD:
			showErrorScreenWithTitle(R.string.account_security_title_text, R.string.account_security_not_enrolled);
			break;
		// An unlisted code, for example 9999, sets the result to false and shows nothing.
		default:
			isSpecificErrorHandlingNeeded = false;
			break;
		}
		
		return isSpecificErrorHandlingNeeded;
	}
}
