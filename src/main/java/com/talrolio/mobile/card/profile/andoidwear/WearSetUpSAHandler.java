/*
 * Repeats a wear service call after strong authentication succeeds, choosing the call from the
 * fragment's requestType. It passes a fresh WearServiceResponseHandler so the result lands in the
 * same success path. The status check reuses the fragment's decrypted token, and the update sends
 * the fragment's current wearEnabled. A failure to start either call is only printed and the
 * spinner is hidden. On a strong-auth error the spinner is hidden before the default handling.
 */
package com.talrolio.mobile.card.profile.andoidwear;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.profile.andoidwear.WearSetUpLandingFrag.WearServiceResponseHandler;
import com.talrolio.mobile.card.profile.quickview.QuickViewServiceCalls;

/**
 * Seperate class for handling strong authentication.
 * 
 */

class WearSetUpSAHandler extends StrongAuthDefaultResponseHandler {
    final WearServiceResponseHandler handler;

    WearSetUpSAHandler(final WearServiceResponseHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void onStrongAuthSuccess(final Object result) {

        // requestType was set by whichever call led to the authentication, and neither case
        // changes it, so a second challenge repeats the same call.
        switch (handler.frag.requestType) {

        case CHECKBINDINGSTATUS: {
            // Check to see the current state of the device

            final QuickViewServiceCalls serviceCall = new QuickViewServiceCalls(
                    handler.frag.getActivity(),true);

            try {
                serviceCall.checkBindingStatus(handler.frag.token,
                        new WearServiceResponseHandler(handler.frag));
            } catch (Exception e) {
                // Failures here are only printed. No dialog is shown, but the progress dialog is
                // hidden.
                e.printStackTrace();
                Utils.hideSpinner();
            }

        }
            break;
        case UPDATEQUICKVIEWSTATUS: {
            final QuickViewServiceCalls serviceCall = new QuickViewServiceCalls(
                    handler.frag.getActivity(),true);

            try {
                serviceCall.updateQuickViewStatus(handler.frag.wearEnabled,
                        new WearServiceResponseHandler(handler.frag));
            } catch (Exception e) {
                e.printStackTrace();
                Utils.hideSpinner();
            }

        }
            break;

        default:
            break;

        }

    }

    @Override
    public void onStrongAuthError(final Object errorObj) {
        Utils.hideSpinner();
        // The spinner is hidden first so that the default error handling does not leave it
        // showing.
        super.onStrongAuthError(errorObj);
    }
}
