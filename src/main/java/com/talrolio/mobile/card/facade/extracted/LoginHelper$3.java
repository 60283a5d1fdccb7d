/*
 * Esign completion listener that ends the flow with a fixed error. It builds a CardErrorBean from
 * the localized title and message for the 4031102_SSN_NOT_MATCH key, hands it to the captured
 * error handler, and then finishes the helper's context.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;

import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.net.error.CardErrorUtil;
import com.talrolio.mobile.card.esign.OnEsignCompleteListner;

    class LoginHelper$3
        implements OnEsignCompleteListner
    {

        @Override
        public void onEsignComplete(Activity activity)
        {
            CardErrorUtil carderrorutil = new CardErrorUtil(helper.context);
            // Title and message come from CardErrorUtil lookups on the key, read through the
            // helper's current context; the other constructor arguments are literals.
            CardErrorBean carderrorbean = new CardErrorBean(carderrorutil.getErrorTitle("4031102_SSN_NOT_MATCH"), carderrorutil.getErrorMessage("4031102_SSN_NOT_MATCH"), "4031102", false, "0");
            // The handler runs before the context is finished, and the context must be an Activity
            // for that cast to succeed.
            handler.handleCardError(carderrorbean);
            ((Activity)helper.context).finish();
        }

        final LoginHelper helper;
        final CardErrorResponseHandler handler;

        LoginHelper$3(LoginHelper loginhelper, CardErrorResponseHandler carderrorresponsehandler)
        {
            helper = loginhelper;
            handler = carderrorresponsehandler;
        }
    }
