/*
 * Strong-auth response handler for the helper. Whether authentication succeeds or is skipped, it
 * finishes esign enrollment against the helper's context. That context must be an Activity for the
 * cast to succeed. Each path passes its own completion listener, and both listeners open the
 * temporary password screen.
 */
package com.talrolio.mobile.card.facade.extracted;

import android.app.Activity;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.esign.EsignEnrollement;

    class LoginHelper$1 extends StrongAuthDefaultResponseHandler {

      
        LoginHelper$1(LoginHelper loginhelper)
        {
            helper = loginhelper;
        }

        @Override
        public void onStrongAuthSuccess(Object obj)
        {
            EsignEnrollement esignenrollement = new EsignEnrollement((Activity)helper.context, new LoginHelper$1$1(this));
            esignenrollement.finishEnrollment();
        }

        @Override
        public void onStrongAuthSkipped(Object obj)
        {
            // Set on the shared helper before enrollment starts; only the skip path sets it, and
            // the success path leaves it unchanged.
            helper.isStrongAuthSkipped = true;
            EsignEnrollement esignenrollement = new EsignEnrollement((Activity)helper.context, new LoginHelper$1$2(this));
            esignenrollement.finishEnrollment();
        }

        final LoginHelper helper;
    }
