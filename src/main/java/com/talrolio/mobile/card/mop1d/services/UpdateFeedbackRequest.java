/*
 * Collects an offer id, a feedback value and an optional account key, then on submit shows a
 * spinner and sends the feedback through MopOffersServiceClass. The type of the context picks the
 * path. A CardDrawerActivity context uses the post-login update; any other context uses the
 * pre-login update with the stored account key. A nested listener that only hides the spinner is
 * also declared.
 */
package com.talrolio.mobile.card.mop1d.services;

import android.app.Activity;
import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.mop1d.utils.MOPKeyUtil;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import org.json.JSONException;

public class UpdateFeedbackRequest {

    private Context context;
    private String offerId;
    private String feedback;
    private String encAcctKey;

    /**
     * When encAcctKey is non-null, context must be an Activity or the cast throws
     * ClassCastException. A null key leaves encAcctKey null and skips the device-token lookup.
     */
    public UpdateFeedbackRequest(Context context, final String offerId, final String feedback,
                                 final String encAcctKey) {

        this.context = context;
        this.feedback = feedback;
        this.offerId = offerId;

        if (encAcctKey != null) {
            this.encAcctKey = encAcctKey;
            MOPKeyUtil.getDeviceToken((Activity) context);
        }
    }

    // Shows the progress dialog, then sends the feedback through the post- or pre-login service
    public void submit(final CardEventListener listener) {
        String message = null;
        // feedback must be non-null. "U" in any letter case selects the default dialog message;
        // any other value selects the saving-offers message.
        if (feedback.equalsIgnoreCase("U")) {
            message = context.getResources().getString(R.string.cd_default_dialogmessage);
        } else {
            message = context.getResources().getString(R.string.cd_savingoffers_dialogmessage);
        }
        Utils.showSpinner(context, context.getResources().getString(R.string.cd_default_dialogtitle),
                message);
        MopOffersServiceClass offerService = new MopOffersServiceClass(context, DiscoverActivityManager.getActiveActivity());
        // A JSONException from building the body is printed and swallowed, so no request is sent
        // and the listener is not called.
        if (context instanceof CardDrawerActivity) {
            try {
                offerService.updateOfferFeedback(offerId, feedback,
                        listener);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                offerService.updateOfferFeedbackPreLogin(offerId, encAcctKey, feedback,
                        listener);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Listener for fire-and-forget requests: it only dismisses the
     * progress dialog when the network request completes.
     */
    private final static class FireAndForgetRequestListener implements
            CardEventListener {

        @Override
        public void onSuccess(final Object response) {

            Utils.hideSpinner();
        }

        @Override
        public void OnError(final Object type) {
            Utils.hideSpinner();
        }
    }

}
