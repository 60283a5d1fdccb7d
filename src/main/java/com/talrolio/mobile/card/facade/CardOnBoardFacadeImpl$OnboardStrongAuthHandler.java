/*
 * Carries the context, listener and request kind from a failed facade call, so the same request
 * can be sent again once strong authentication succeeds. The facade creates one handler for each
 * error. When the request needs a passcode, the facade sets it on the handler, then passes the
 * handler to CardErrorHandlerImpl. When onStrongAuthSuccess runs, it switches on the stored kind
 * and calls the matching facade method with the stored context and listener. The retried request
 * therefore reports to the caller that started the first attempt.
 */
package com.talrolio.mobile.card.facade;

import android.content.Context;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.utils.TokenUtil;

class OnboardStrongAuthHandler extends StrongAuthDefaultResponseHandler {
    /**
     * Stays null unless setPasscode is called before success; the BIND_PASSCODE and
     * ENABLE_QUICKVIEW branches never read it.
     */
    String passcode  = null;
    Context context = null;
    NetworkRequestListener listener = null;
    private ONBOARD_REQUEST_TYPE requestType = null;
    final CardOnBoardFacadeImpl facade;

    OnboardStrongAuthHandler(final CardOnBoardFacadeImpl theFacade, final Context context,final NetworkRequestListener listener, final ONBOARD_REQUEST_TYPE requestType ){
        this.facade = theFacade;
        this.context = context;
        this.listener = listener;
        this.requestType = requestType;
    }

    public void setPasscode(final String passcode){
        this.passcode = passcode;
    }

    @Override
    public void onStrongAuthSuccess(final Object message) {
        // The message argument is ignored; only the request kind given at construction decides
        // which call is repeated.
        switch (this.requestType) {
        case ENABLE_PASSCODE:
            facade.getPasscodeStatusService(this.context, this.passcode, this.listener);
            break;
        case CREATE_PASSCODE:
            // The create, reset and bind retries each generate a new random token instead of
            // reusing the token from the failed attempt.
            final String token = TokenUtil.generateRandomToken();
            facade.getCreatePasscodeService(this.context, token,  this.passcode, this.listener);
            break;
        case VALIDATE_PASSCODE:
            facade.getValidatePasscodeSyntax(this.context, this.passcode, this.listener);
            break;
        case RESET_PASSCODE:
            final String resetToken = TokenUtil.generateRandomToken();
            facade.getResetPasscodeService(this.context, resetToken, this.passcode, this.listener);
            break;
        case MATCH_PASSCODE:
            facade.getMatchPasscodeService(this.context, this.passcode, this.listener);
            break;
        case ENABLE_QUICKVIEW:
            // This retry always passes false as the enable flag.
            facade.getQuickViewUpdateService(this.context, false , this.listener);
            break;
        case BIND_PASSCODE:
            final String deviceToken = TokenUtil.generateRandomToken();
            facade.getPasscodeBindService(this.context, deviceToken, this.listener);
            break;
        default:
            break;
        }
    }
}
