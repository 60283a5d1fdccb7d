/*
 * Turns a login JSON error response into a UI action based on its message status code. A code
 * either opens an error page, with a title and message or with a message alone, or sets inline
 * error text. Before any code is checked, the inputs are cleared and the code is stored as the
 * last error. The method returns true for the listed codes and false for any other code.
 */
package com.talrolio.mobile.bank.login;

import com.talrolio.mobile.common.login.CardBaseErrorResponseHandler;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.error.ErrorHandlerUi;
import com.talrolio.mobile.common.shared.net.json.JsonMessageErrorResponse;

/**
 * This class is to specifically handle the business/business-defined errors
 * messages that gets displayed in the UI of Login screens.
 */
public class LoginErrorResponseHandler extends CardBaseErrorResponseHandler {

    public LoginErrorResponseHandler(final ErrorHandlerUi context) {
        super(context);
    }

    @Override
    protected boolean handleJsonErrorCode(JsonMessageErrorResponse messageErrorResponse) {
        boolean errorHandled = true;

        // This runs for every response, including codes the switch does not handle.
        clearInputs();

        final int messageStatus = messageErrorResponse.getMessageStatusCode();
        // The code is stored before the switch, so it is kept even when the code is not handled.
        setLastError(messageStatus);
    
        switch (messageStatus) {
        case 1101:
            this.sendToErrorPage(R.string.secure_login, R.string.max_attempts_exceeded_text);
            break;
        case 1102:
            this.sendToErrorPage(R.string.zluba_error);
            break;
        case 1103:
            // 1103 is the only code that sets error text instead of opening an error page.
            this.setErrorText(R.string.login_attempt_warning);
            break;
        case 1104:
            this.sendToErrorPage(R.string.secure_login, R.string.account_setup_pending);
            break;
        case 1105:
            this.sendToErrorPage(R.string.account_number_reregistered);
            break;
        case 1106:
            this.sendToErrorPage(R.string.account_number_changed);
            break;
            
        // Account security.
        case 1401:
            sendToErrorPage(R.string.account_security_title_text, R.string.account_security_not_enrolled);
            break;
        case 1402:
        	// Only 1402 sends a tracking page view before it shows its error page.
        	TrackingHelper.trackPageView("logInAccLocked-pg");
            sendToErrorPage(R.string.locked_account);
            break;
        default:
            errorHandled = false;
            break;
        }
        return errorHandled;
    }
}
