package com.talrolio.mobile.card.passcode;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

/**
 * Success handler for status calls.
 */
class PasscodeMasterFrag$PasscodeStatusSAHandler extends
        StrongAuthDefaultResponseHandler {

    final PasscodeMasterFrag frag;

    PasscodeMasterFrag$PasscodeStatusSAHandler(final PasscodeMasterFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onSuccess(final Object pResponse) {

        // After strong auth succeeds, the status request is repeated with the same token, and
        // onSuccess routes again.
        switch (frag.serviceType) {

            case GET_PASSCODE_STATUS:

                frag.loadPasscodeStatus(frag.passcodeToken);
                break;

            default:
                break;
        }
    }

}
